/*
 * Wraps one tracing span per request and fills it with request, device and version attributes.
 * build creates the tracker, links the span as a child or saves its context under a parent key,
 * sets the fixed and optional error attributes, then starts the span. Success paths (dispatch,
 * deliver) and error paths (notifyFailure, dispatchEvent, logEvent) set a status, record timing
 * and finish the span before forwarding to the caller's callback. The wrapper factories route
 * callbacks through these paths. Attribute text is rebuilt at runtime by three private decoders
 * that share the companion constants and the bytes/table state.
 */
package app.ui

import com.cysafen.cbp.sps.sdk.common.Failure
import java.util.Locale

/**
 * mode is kept so that a failed finish can tell whether it may report a new worker failure.
 */
class SessionTracker(private val mode: RequestType) {

    /**
     * Set only by build, as the mode name, a dash and the style name.
     */
    private var tag: String? = null

    /**
     * Null when the loader has no tracer; every span call below is then skipped through ?. and the
     * accessors return empty values.
     */
    private val session: SpanBuilder? = ArticleLoader.getInstance().getTracer()?.createSpan()

    /**
     * Wall-clock creation time, so the recorded duration counts from construction, not from
     * start() in build.
     */
    private val createdAt: Long = System.currentTimeMillis()

    companion object {

        // Key for CharCipher2 and for the per-index mixing in decodeChars.
        private const val CHAR_KEY = 8837324061687740933L
        private const val BASE = -1736529790
        // Added to decodeString's length argument; a sum of -1 means the count is read from the
        // table instead.
        private const val LENGTH_BIAS = 120
        private const val FIRST_BIAS = -180693502

        // bytes is the delta source while non-null; table is read only after bytes is set to null.
        private var bytes: ByteArray? = byteArrayOf()
        private var table: ShortArray? = null

        // Key chars passed to CharCipher.decrypt for each pair in decode.
        private const val PAIR_KEY_FIRST = '\ue1eb'
        private const val PAIR_KEY_SECOND = '\u969b'
        private const val PAIR_KEY_THIRD = '\u0fbc'
        private const val PAIR_KEY_FOURTH = '\u6492'

        // The order matters: parent linking and attributes come first, and start() comes only
        // after every attribute is set.
        fun build(
            mode: RequestType,
            style: Mode,
            isChild: Boolean = false,
            parentKey: String? = null,
            enrichments: List<Pair<EventKey, Any>>? = null,
            failure: Failure? = null
        ): SessionTracker {
            val tracker = SessionTracker(mode)
            tracker.tag = "${mode.name}-${style.name}"

            // isChild wins, so parentKey is ignored for child spans.
            if (isChild) {
                tracker.session?.markAsChild()
            } else if (parentKey != null) {
                val tracer = ArticleLoader.getInstance().getTracer()
                // Stores this span's tracing context in the tracer under parentKey.
                tracer?.saveContext(parentKey, tracker.session?.getTracingContext())
            }

            tracker.session?.setString(
                EventKey.SERVICE,
                decodeString(0xac52a51, 0x67815782, (-20).toShort(), -109, (-84).toByte()).intern()
            )
            tracker.session?.setString(
                EventKey.PLATFORM,
                decodeString(0xac52a2f, 0x6781578c, (-121).toShort(), -112, (-77).toByte()).intern()
            )
            tracker.session?.setString(
                EventKey.COMPONENT,
                decodeString(0xac52a31, 0x67815793, 103.toShort(), -117, 25.toByte()).intern()
            )

            // All three decodeString calls here take the same arguments and yield the same text;
            // when it is non-empty, its first char is title-cased and followed by decodeChars
            // output, and the result becomes the LIBRARY suffix.
            tracker.session?.let { span ->
                var suffix = decodeString(0xac52a70, 0x67815795, (-55).toShort(), -100, 71.toByte()).intern()
                val name = decodeString(0xac52a70, 0x67815795, (-55).toShort(), -100, 71.toByte()).intern()
                if (name.length > 0) {
                    val first = decodeString(0xac52a70, 0x67815795, (-55).toShort(), -100, 71.toByte()).intern()[0]
                    // Uses the default locale; a char that is not lowercase is kept as it is.
                    val head = if (first.isLowerCase()) first.titlecase(Locale.getDefault()) else first.toString()
                    suffix = StringBuilder().append(head).append(decodeChars(charArrayOf()).intern()).toString()
                }
                span.setString(
                    EventKey.LIBRARY,
                    decodeString(0xac52a65, 0x678157d6, 99.toShort(), -103, 109.toByte()).intern() + suffix
                )
            }

            tracker.session?.setString(
                EventKey.CATEGORY,
                decodeString(0xac52a2f, 0x678157e4, (-64).toShort(), -103, (-38).toByte()).intern()
            )
            tracker.session?.setEnum(EventKey.REQUEST_TYPE, mode)
            // Stored as the ordinal, so reordering the Mode constants changes the recorded values.
            tracker.session?.setString(EventKey.MODE, style.ordinal.toString())
            tracker.session?.setString(EventKey.DEVICE, DeviceInfo.device())

            // Each version lookup has its own try, so one failure is logged with the exception and
            // its message and does not skip the others.
            try {
                val osVersion = DeviceInfo.osVersion()
                // A null OS version leaves the attribute unset.
                if (osVersion != null) {
                    tracker.session?.setString(EventKey.OS_VERSION, osVersion)
                }
            } catch (e: Exception) {
                Logger.log(
                    decodeString(0xac52a41, 0x678157f4, (-92).toShort(), -99, 70.toByte()).intern() + e +
                        decodeString(0xac52a1e, 0x67815808, 49.toShort(), -117, 35.toByte()).intern() + e.message
                )
            }

            try {
                val appVersion = DeviceInfo.appVersion()
                tracker.session?.setString(EventKey.APP_VERSION, appVersion)
            } catch (e: Exception) {
                Logger.log(
                    decodeString(0xac52a41, 0x6781580a, (-5).toShort(), -93, (-115).toByte()).intern() + e +
                        decodeChars(charArrayOf()).intern() + e.message
                )
            }

            try {
                val sdkVersion = DeviceInfo.sdkVersion()
                tracker.session?.setString(EventKey.SDK_VERSION, sdkVersion)
            } catch (e: Exception) {
                Logger.log(decodeChars(charArrayOf()).intern() + e + decodeChars(charArrayOf()).intern() + e.message)
            }

            // Enrichments go through putValue after the fixed attributes.
            enrichments?.forEach { (k, v) ->
                tracker.putValue(k, v)
            }

            // A failure marks the span as errored before it starts; each branch sets a different
            // STATUS text.
            if (failure != null) {
                tracker.session?.setFlag(EventKey.ERROR, true)
                tracker.session?.setString(EventKey.ERROR_CODE, failure.error.toString())
                tracker.session?.setString(EventKey.ERROR_MESSAGE, failure.message)
                tracker.session?.setString(
                    EventKey.STATUS,
                    decodeString(0xac52a64, 0x67815824, (-114).toShort(), -113, (-103).toByte()).intern()
                )
            } else {
                tracker.session?.setString(EventKey.STATUS, decodeChars(charArrayOf()).intern())
            }

            tracker.session?.start()
            return tracker
        }

        /** Decodes text stored as character pairs, the first decoded char holding the length. */
        private fun decode(data: CharArray): String {
            val result = CharArray(data.size)
            val pair = CharArray(2)
            var index = 0
            // Works two chars at a time, so data must have an even length or data[next] goes out
            // of range.
            while (index < data.size) {
                pair[0] = data[index]
                val next = index + 1
                pair[1] = data[next]
                CharCipher.decrypt(pair, PAIR_KEY_FIRST, PAIR_KEY_SECOND, PAIR_KEY_THIRD, PAIR_KEY_FOURTH)
                result[index] = pair[0]
                result[next] = pair[1]
                index += 2
            }
            // The first decoded char is the text length; the result is that many chars starting at
            // index 1.
            val length = result[0]
            return String(result, 1, length.code)
        }

        /** Decodes text whose first four chars only serve as a mixing prefix. */
        private fun decodeChars(data: CharArray): String {
            val chars = CharCipher2.decrypt(CHAR_KEY, data)
            // Chars from index 4 onward are XORed with one of the first four chars and with (index
            // - 4) * CHAR_KEY, truncated to a char; index 6, for example, uses chars[2] and 2 *
            // CHAR_KEY.
            var index = 4
            while (index < chars.size) {
                chars[index] = (chars[index].code.toLong() xor chars[index % 4].code.toLong() xor
                    ((index - 4) * CHAR_KEY)).toInt().toChar()
                index++
            }
            return String(chars, 4, chars.size - 4)
        }

        /** Rebuilds text from a start char and a run of deltas read backwards from the tables. */
        private fun decodeString(first: Int, offset: Int, delta: Short, length: Int, mask: Byte): String {
            val builder = StringBuilder()
            // For example, a length of -100 gives a count of 20 chars, and -121 gives -1, which
            // switches to the table.
            var count = length + LENGTH_BIAS
            val fromTable = count == -1
            if (fromTable) {
                val source = bytes
                count = if (source != null) {
                    (source[BASE + offset] + LENGTH_BIAS).toByte().toInt()
                } else {
                    (table!![BASE + offset] + LENGTH_BIAS).toShort().toInt()
                }
            }
            // A count of zero or less returns an empty string.
            if (count > 0) {
                // Points at the last delta and reads backwards, using count - 1 entries; in table
                // mode, the +1 skips the slot that held the count.
                var index = offset + count - 2 + BASE + (if (fromTable) 1 else 0)
                // The first char is first + FIRST_BIAS, truncated to a char.
                var c = (first + FIRST_BIAS).toChar()
                builder.append(c)
                for (k in 1 until count) {
                    val source = bytes
                    val step: Int = if (source != null) {
                        (source[index] + delta).toByte().toInt()
                    } else {
                        (table!![index] + delta).toShort().toInt()
                    }
                    index--
                    c = (c.code + (step xor mask.toInt())).toChar()
                    builder.append(c)
                }
            }
            return builder.toString()
        }
    }

    /**
     * Does nothing when there is no session.
     */
    fun putValue(eventName: EventKey, value: Any) {
        session?.setValue(eventName, value)
    }

    /**
     * Uses a free-form string key instead of an EventKey.
     */
    fun putString(key: String, value: String) {
        session?.setCustomAttribute(key, value)
    }

    /**
     * Returns an empty string when there is no session; sessionKey below does the same.
     */
    fun sessionId(): String = session?.getId() ?: ""

    fun tracingContext(): Map<String, String> = session?.getTracingContext() ?: emptyMap()

    fun sessionKey(): String = session?.getName() ?: ""

    /** Records start, end and duration, then finishes the span; a failed finish is reported once as a worker error. */
    private fun reportElapsed() {
        val end = System.currentTimeMillis()
        val start = createdAt

        // The start time is the creation time, so the duration here equals end minus createdAt.
        putValue(EventKey.START_TIME, createdAt)
        putValue(EventKey.END_TIME, end)
        putValue(EventKey.DURATION, end - start)

        try {
            session?.finish()
        } catch (e: RemoteException) {
            // A worker tracker does not report its own failed finish, which stops a failing finish
            // from building worker trackers over and over.
            if (mode == RequestType.WORKER) {
                return
            }
            // The new tracker's notifyFailure records the error and finishes its own span.
            val tracker = build(RequestType.WORKER, Mode.BACKGROUND)
            val failure = Failure(Failure.Error.WorkerError)
            tracker.notifyFailure(failure)
        }
    }

    /**
     * Sets the success status and finishes the span before the dispatcher is called.
     */
    fun dispatch(dispatcher: ResultCallback? = null, payload: Any? = null) {
        ensureSession()
        dispatcher?.onSuccess(payload)
    }

    fun <T> deliver(listener: ResultCallback3<T>? = null, value: T? = null) {
        ensureSession()
        listener?.onSuccess(value)
    }

    /**
     * Sets a STATUS text and then finishes the span through reportElapsed.
     */
    private fun ensureSession() {
        session?.setString(EventKey.STATUS, decode(charArrayOf()).intern())
        reportElapsed()
    }

    /**
     * Records the event's code and message, then finishes the span without forwarding.
     */
    fun logEvent(ev: UiEvent) {
        recordError(ev.code.toString(), ev.message)
    }

    fun putAttribute(attribute: TrackingEvent.Attribute) {
        putValue(attribute.key, attribute.value)
    }

    /**
     * The span is finished before the dispatcher receives the failure.
     */
    fun notifyFailure(f: Failure, dispatcher: ResultCallback? = null) {
        recordError(f.error.toString(), f.message)
        dispatcher?.onFailure(f)
    }

    fun <T> dispatchEvent(u1d: UiEvent, l: ResultCallback3<T>? = null) {
        recordError(u1d.code.toString(), u1d.message)
        l?.onError(u1d)
    }

    /**
     * The error fields are written before reportElapsed so they are on the span when it finishes.
     */
    private fun recordError(code: String, message: String?) {
        session?.setFlag(EventKey.ERROR, true)
        session?.setString(EventKey.ERROR_CODE, code)
        session?.setString(EventKey.ERROR_MESSAGE, message)
        session?.setString(EventKey.STATUS, decode(charArrayOf()).intern())
        reportElapsed()
    }

    /**
     * Each callback path finishes this tracker's span and then forwards to l.
     */
    fun <T> wrapListener(l: ResultCallback3<T>): ResultCallback3<T> {
        return object : ResultCallback3<T> {
            override fun onSuccess(value: T?) {
                deliver(l, value)
            }

            override fun onError(event: UiEvent) {
                dispatchEvent(event, l)
            }
        }
    }

    /**
     * cb may be null; the returned callback still finishes the span on either path.
     */
    fun wrapCallback(cb: ResultCallback?): ResultCallback {
        return object : ResultCallback {
            override fun onSuccess(value: Any?) {
                dispatch(cb, value)
            }

            override fun onFailure(failure: Failure) {
                notifyFailure(failure, cb)
            }
        }
    }
}
