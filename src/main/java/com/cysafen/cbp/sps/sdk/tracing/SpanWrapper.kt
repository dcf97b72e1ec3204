/*
 * Creates and manages a tracing span for one SDK operation. The constructor gets a tracer, starts
 * a span, derives a trace id when none is passed, and tags the span with SDK, configuration,
 * device, command-output and player details. Callers then add tags through addAttributes or setTag
 * and end the operation with succeed or fail, either directly or through the callback returned by
 * wrapCallback. Both paths go through finish, which writes timing tags and ends the span only on
 * its first call. The companion's create builds a wrapper, applies attributes and hands it to the
 * tracing registry, and SpanFactory and the alias members forward to these same paths.
 */
package com.cysafen.cbp.sps.sdk.tracing

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.media.AudioTrack
import android.os.Build
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import core.CharCipher
import core.CommandRunner
import core.Configuration
import core.DeviceStatus
import core.DecodeState
import core.DeviceInfo
import core.EnvironmentInfo
import core.ExtendedCommandRunner
import core.Hashing
import core.LogField as LogTag
import core.SdkLogger as Logger
import core.PlayerInfo
import core.ReflectionCache
import core.ShellCommand
import core.Span
import core.SpanEndException
import core.SpanTag
import core.TraceContext
import core.TraceOperation
import core.Tracing
import java.lang.reflect.Method

/**
 * Wraps a tracing span for one operation, tags it with device and SDK details
 * and closes it when the operation succeeds or fails.
 */
open class SpanWrapper(
    private val state: TraceOperation,
    private val context: TraceContext,
    private var traceId: String?
) {
    /**
     * Null when the tracer is null or startSpan returns null. Every use is null-guarded, so a
     * wrapper without a span still finishes and still runs its callbacks.
     */
    private val span: Span?
    private val startTime: Long
    /**
     * Set only by finish, on its first call. Later calls to finish return at once, so timing tags
     * are written and the span is ended at most once.
     */
    private var finished = false

    init {
        val registryProvider = Tracing.factory
        // The tracer is reached through Tracing.Factory.dispatch with the factory's provider, and
        // the result is cast to Tracing. If tracer() yields null, span stays null and every tag
        // call below is skipped.
        val tracer = (Tracing.Factory.dispatch(
            arrayOf<Any?>(registryProvider), -936127668, 936127668, System.identityHashCode(registryProvider)
        ) as Tracing).tracer()
        span = tracer?.startSpan()
        // This is wall-clock milliseconds, read after the span starts. finish later uses it for
        // START_TIME and for DURATION.
        startTime = System.currentTimeMillis()

        // A missing id is derived by joining the operation's text, the context's text and the
        // current time, hashing the bytes and hex-encoding the digest. Two wrappers for the same
        // operation and context made in the same millisecond get the same id.
        if (traceId == null) {
            val source = "${state}" + "${context}" + System.currentTimeMillis()
            val hashBytes = Hashing.digest(source.toByteArray())
            traceId = Hashing.toHex(hashBytes)
        }

        if (span != null) {
            // The trace id is set before any other tag, so every later tag is written to a span
            // that already carries it.
            span.setTraceId(getTraceId())
        }

        // Basic metadata
        if (span != null) {
            // The SDK name value comes from decodeIndexed, whose arguments are built from platform
            // calls, and is interned before it is set.
            span.setString(
                SpanTag.SDK_NAME,
                decodeIndexed(
                    TextUtils.indexOf("", '0', 0) + 1116944244,
                    (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 864658700,
                    (-1 - KeyEvent.getModifierMetaStateMask().toByte()).toShort(),
                    TextUtils.indexOf("", "").toByte(),
                    -30 - ExpandableListView.getPackedPositionGroup(0L)
                ).intern()
            )
        }
        if (span != null) {
            // The version is read through Configuration.dispatch with the VERSION key and cast to
            // String. A value of another type throws ClassCastException here, in the constructor.
            span.setString(
                SpanTag.LIBRARY_VERSION,
                Configuration.dispatch(
                    arrayOf<Any?>(Configuration.instance, Configuration.Key.VERSION), 291433898, -291433898,
                    System.currentTimeMillis().toInt()
                ) as String
            )
        }

        val configProvider = DeviceStatus.factory
        // The provider is resolved to a DeviceStatus store, and that store is then asked, through
        // a second dispatch, for a map.
        val configStore = DeviceStatus.Factory.dispatch(
            arrayOf<Any?>(configProvider), -2098774168, 2098774168, System.identityHashCode(configProvider)
        ) as DeviceStatus
        // The map may be null. In that case none of the three config tags are written.
        val config = DeviceStatus.dispatch(
            arrayOf<Any?>(configStore), 1556806044, -1556806043, System.identityHashCode(configStore)
        ) as Map<*, *>?
        if (config != null) {
            val length = PointF.length(0.0f, 0.0f)
            // Each of the three lookups is cast to String?. An absent key gives null, and its tag
            // is skipped.
            val configName = config[decodeChars(
                "",
                if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1
            ).intern()] as String?
            val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
            val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
            val jumpTapShift = (ViewConfiguration.getJumpTapTimeout() shr 16).toShort()
            val metaMask = (KeyEvent.getModifierMetaStateMask().toByte() + 1).toByte()
            val minVolume = AudioTrack.getMinVolume()
            val configVersion = config[decodeIndexed(
                (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 1116944224,
                (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1) + 864658758,
                jumpTapShift,
                metaMask,
                (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) - 25
            ).intern()] as String?
            val configVariant = config[decodeChars("", View.MeasureSpec.getSize(0)).intern()] as String?
            if (configName != null && span != null) {
                span.setString(SpanTag.CONFIG_NAME, configName)
            }
            if (configVersion != null && span != null) {
                span.setString(SpanTag.CONFIG_VERSION, configVersion)
            }
            if (configVariant != null && span != null) {
                span.setString(SpanTag.CONFIG_VARIANT, configVariant)
            }
        }
        if (span != null) {
            // Brand and product are joined with one space. For example, brand "b" and product "p"
            // give "b p".
            span.setString(SpanTag.DEVICE_MODEL, Build.BRAND + " " + Build.PRODUCT)
        }
        if (span != null) {
            // The tag value is a decoded prefix followed by the numeric API level.
            span.setString(
                SpanTag.OS_VERSION,
                decodeChars("", ViewConfiguration.getDoubleTapTimeout() shr 16).intern() + Build.VERSION.SDK_INT
            )
        }
        if (span != null) {
            // The operation itself is stored through setValue, not as text. The context below is
            // stored only as its ordinal.
            span.setValue(SpanTag.OPERATION, state)
        }
        if (span != null) {
            // The ordinal is written as text. For example, the enum's third constant gives "2".
            span.setString(SpanTag.CONTEXT, context.ordinal.toString())
        }

        // A failure in the extended query is caught and logged, and the constructor goes on. Its
        // output tag is written only when the output is non-null.
        try {
            val extendedQuery = ShellCommand.Builtin.ExtendedQuery()
            val extendedRunner: CommandRunner = ExtendedCommandRunner(extendedQuery)
            extendedRunner.execute()
            val output = extendedRunner.output()
            if (output != null && span != null) {
                span.setString(SpanTag.EXTENDED_QUERY_OUTPUT, output)
            }
        } catch (ex: Exception) {
            val prefix = decodeChars("", TextUtils.lastIndexOf("", '0', 0) + 1).intern()
            val error = ex.toString()
            val maxVolume = AudioTrack.getMaxVolume()
            val separator = decodeChars(
                "",
                (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) - 1
            ).intern()
            // The logged message is prefix + ex.toString() + separator + ex.message, passed with a
            // null, an empty tag array, 2 and a null.
            Logger.dispatch(
                arrayOf<Any?>(prefix + error + separator + ex.message, null, arrayOf<LogTag>(), 2, null),
                244827144, -244827142, 2
            )
        }

        // Unlike the extended query, the basic query is not inside a try block. An exception from
        // it leaves the constructor, and no wrapper is returned.
        val basicQuery = ShellCommand.Builtin.BasicQuery()
        val basicRunner = CommandRunner(basicQuery)
        basicRunner.execute()
        val basicOutput = basicRunner.output()
        if (basicOutput != null) {
            span?.setString(SpanTag.BASIC_QUERY_OUTPUT, basicOutput)
        }

        try {
            // A failure while describing the environment is ignored without logging, and the
            // ENVIRONMENT tag is left unset.
            span?.setString(SpanTag.ENVIRONMENT, EnvironmentInfo.instance.describe())
        } catch (ex: Exception) {
        }

        try {
            // A failure while reading the system property is logged in the same message layout as
            // the extended-query failure.
            span?.setString(SpanTag.DEVICE_PROPERTY, DeviceInfo.Source.SYSTEM.read())
        } catch (ex: Exception) {
            val keyCode = KeyEvent.keyCodeFromString("") + 1116944227
            val tableOffset = 864658774 - KeyEvent.keyCodeFromString("")
            val scrollBarShift = (ViewConfiguration.getScrollBarSize() shr 8).toShort()
            val emptyIndex = TextUtils.indexOf("", "").toByte()
            val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
            val prefix = decodeIndexed(
                keyCode,
                tableOffset,
                scrollBarShift,
                emptyIndex,
                (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) - 13
            ).intern()
            val error = ex.toString()
            val complexToFloat = TypedValue.complexToFloat(0)
            val separator = decodeChars(
                "",
                if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1
            ).intern()
            Logger.dispatch(
                arrayOf<Any?>(prefix + error + separator + ex.message, null, arrayOf<LogTag>(), 2, null),
                244827144, -244827142, 2
            )
        }

        val playerInfo = PlayerInfo.instance
        // Flags and push version are read once. Each is tagged only when non-null, and the flags
        // are converted to Int.
        val playerFlags = playerInfo.flags()
        val pushVer = playerInfo.pushVersion()
        if (playerFlags != null) {
            span?.setInt(SpanTag.PLAYER_FLAGS, playerFlags.toInt())
        }
        if (pushVer != null) {
            span?.setString(SpanTag.PUSH_VERSION, pushVer)
        }
    }

    // ---- Public helpers ----

    fun getTraceId(): String = traceId ?: ""

    fun getStartTime(): Long = startTime

    fun getSpan(): Span? = span

    fun isFinished(): Boolean = finished

    /**
     * This does nothing when there is no span. The value goes through setValue whatever its type.
     */
    fun setTag(key: SpanTag, value: Any) {
        span?.setValue(key, value)
    }

    /**
     * Each pair is tagged in list order. For SOURCE and ALTERNATE_SOURCE keys, the value is also
     * matched against a decoded pattern. A non-String value under those keys throws
     * ClassCastException, and the pairs after it are not applied. A null list skips straight to
     * flush.
     */
    fun addAttributes(attributes: List<Pair<SpanTag, Any>>?, keepActive: Boolean) {
        attributes?.forEach { (key, value) ->
            setTag(key, value)
            if (key == SpanTag.SOURCE || key == SpanTag.ALTERNATE_SOURCE) {
                val v = value as String
                val pattern = decodeIndexed(
                    (ViewConfiguration.getScrollBarSize() shr 8) + 1116944200,
                    (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 864658800,
                    (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toShort(),
                    (ViewConfiguration.getPressedStateDuration() shr 16).toByte(),
                    -32 - ExpandableListView.getPackedPositionType(0L)
                ).intern()
                // find from index 0 returns the leftmost match only. Its text becomes
                // EXTRACTED_VALUE. With no match, that tag is left as it was.
                val match = Regex(pattern).find(v, 0)
                match?.let {
                    setTag(SpanTag.EXTRACTED_VALUE, it.value)
                }
            }
        }
        // This flush runs on every call, even for a null or empty list.
        flush()
        // A report is sent only when keepActive is true and a trace id is set. create passes its
        // reportExisting flag as keepActive.
        if (traceId != null && keepActive) {
            val registryProvider = Tracing.factory
            val tracer = (Tracing.Factory.dispatch(
                arrayOf<Any?>(registryProvider), -936127668, 936127668, System.identityHashCode(registryProvider)
            ) as Tracing).tracer()
            // The span's snapshot is reported under the trace id. When there is no span, a null
            // snapshot is passed.
            tracer?.report(traceId, span?.snapshot())
        }
    }

    fun createChild(pair: Pair<String, String>): Span? {
        // The child is keyed by the pair's first item with its second item as the value. With no
        // span, this returns null.
        return span?.createChild(pair.first, pair.second)
    }

    /**
     * The steps run in this order: error flag, error type, message, status, optional stack child,
     * finish, and then the callback. The callback therefore runs only after the span has been
     * ended.
     */
    open fun fail(callback: Callback? = null, failure: Failure) {
        span?.setBoolean(SpanTag.ERROR, true)
        span?.setString(SpanTag.ERROR_TYPE, failure.error.toString())
        span?.let {
            // The message falls back from baseMessage to message and then to a decoded default, so
            // ERROR_MESSAGE is always set when a span exists.
            val message = failure.baseMessage ?: failure.message
                ?: decodeChars("", ViewConfiguration.getTapTimeout() shr 16).intern()
            it.setString(SpanTag.ERROR_MESSAGE, message)
        }
        span?.setString(SpanTag.STATUS, decodeChars("", -1 - TextUtils.lastIndexOf("", '0', 0, 0)).intern())
        // A stack child is added only when the failure carries a base throwable.
        failure.baseError?.let { throwable ->
            val complexToFloat = TypedValue.complexToFloat(0)
            val key = decodeChars(
                "",
                if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1
            ).intern()
            val separator = decodeChars("", ViewConfiguration.getMaximumDrawingCacheSize() shr 24).intern()
            // Stack frames are joined with the decoded separator. A throwable with an empty stack
            // trace gives an empty string as the child value.
            val stack = throwable.stackTrace.joinToString(separator) { element -> element.toString() }
            createChild(key to stack)
        }
        finish()
        callback?.failure(failure)
    }

    /**
     * STATUS is set first, then each extra, then finish, and only then the callback with the
     * payload.
     */
    open fun succeed(callback: Callback? = null, payload: Any? = null, extras: List<Pair<SpanTag, Any>>? = null) {
        span?.let {
            it.setString(
                SpanTag.STATUS,
                decodeIndexed(
                    1116944275 - TextUtils.indexOf("", ""),
                    864658814 - Gravity.getAbsoluteGravity(0, 0),
                    (ViewConfiguration.getTapTimeout() shr 16).toShort(),
                    TextUtils.indexOf("", "", 0).toByte(),
                    ImageFormat.getBitsPerPixel(0) - 33
                ).intern()
            )
        }
        // Extras are written after STATUS, so an extras pair keyed STATUS is written after it.
        extras?.forEach { (key, value) ->
            span?.setValue(key, value)
        }
        finish()
        callback?.success(payload)
    }

    fun wrapCallback(callback: Callback): Callback {
        // The returned callback sends success to succeed and failure to fail on this wrapper. Both
        // paths then notify the wrapped callback.
        return object : Callback {
            override fun success(result: Any?) {
                this@SpanWrapper.succeed(callback, result)
            }

            override fun failure(failure: Failure) {
                this@SpanWrapper.fail(callback, failure)
            }
        }
    }

    /**
     * Only the first call stamps times and ends the span. A succeed that follows a fail still
     * writes its tags and still notifies its callback, but leaves the span's end alone.
     */
    private fun finish() {
        if (finished) {
            return
        }
        finished = true
        val end = System.currentTimeMillis()
        setTag(SpanTag.START_TIME, startTime)
        setTag(SpanTag.END_TIME, end)
        // Duration is end minus start in milliseconds. For example, start 1000 and end 1250 give
        // 250.
        setTag(SpanTag.DURATION, end - startTime)
        try {
            span?.end()
        } catch (ex: SpanEndException) {
            // A failed span end is reported on a separate span, except for that report itself
            if (state == TraceOperation.WORKER_FAILURE) {
                // This guard stops recursion. The failure span's own fail calls finish with
                // WORKER_FAILURE, so if its end also throws, nothing further is created.
                return
            }
            // The failure span uses this span's id as its parent key, or an empty string when
            // there is no span.
            val failureSpan = create(
                state = TraceOperation.WORKER_FAILURE,
                context = TraceContext.INTERNAL,
                parentKey = getSpanName(),
                attributes = listOf(
                    SpanTag.CONTEXT to decodeIndexed(
                        1116944244 - (ViewConfiguration.getTapTimeout() shr 16),
                        Color.rgb(0, 0, 0) + 881436024,
                        TextUtils.indexOf("", "").toShort(),
                        (ViewConfiguration.getFadingEdgeLength() shr 16).toByte(),
                        KeyEvent.getDeadChar(0, 0) - 34
                    ).intern()
                )
            )
            failureSpan.flush()
            // The failure span is flushed first and then failed with WorkerError and no callback.
            // Its create call has already reported it.
            failureSpan.fail(null, Failure(Failure.Error.WorkerError))
        }
    }

    private fun flush() {
        span?.flush()
    }

    /** [create] under the names and parameter names the SDK's flows call it by. */
    object SpanFactory {
        /**
         * A kind that is not a TraceContext falls back to DEFAULT. Reporting happens only when
         * both flags are true, so active=false means no report.
         */
        fun create(
            name: TraceOperation, kind: Enum<*>, id: String? = null, attributes: List<Pair<SpanTag, Any>>? = null,
            validateState: Boolean = true, active: Boolean = true
        ): SpanWrapper = SpanWrapper.create(name, kind as? TraceContext ?: TraceContext.DEFAULT, id, attributes, validateState && active)

        /**
         * Same as create without attributes, with reporting left at its default of true.
         */
        fun startSpan(name: TraceOperation, kind: Enum<*>, id: String? = null): SpanWrapper =
            SpanWrapper.create(name, kind as? TraceContext ?: TraceContext.DEFAULT, id)
    }

    // The members above under the names the SDK's flows call them by.
    fun spanId(): String = getTraceId()
    fun ˏ(): String = getTraceId()
    fun ˊ(callback: Callback?, data: Any?) = succeed(callback, data)
    fun ᐝ(callback: Callback?, failure: Failure) = fail(callback, failure)
    fun id(): String = getTraceId()
    fun contextId(): String = getTraceId()
    fun traceContext(): String = getTraceId()
    fun getTraceContext(): String = getTraceId()
    fun traceParent(): String = getTraceId()
    fun spanContext(): String = getTraceId()
    fun traceId(): String = getTraceId()
    fun start(): String = getTraceId()
    fun wrap(callback: Callback): Callback = wrapCallback(callback)
    fun end(callback: Callback? = null, data: Any? = null) = succeed(callback, data)
    fun complete(callback: Callback? = null, data: Any? = null) = succeed(callback, data)
    fun finish(callback: Callback? = null, data: Any? = null) = succeed(callback, data)
    /**
     * This overload differs from the one above only in its second parameter. With a Failure
     * argument it fails the span instead of succeeding it.
     */
    fun finish(callback: Callback?, failure: Failure) = fail(callback, failure)
    fun onSuccess(callback: Callback? = null, data: Any? = null) = succeed(callback, data)
    fun finishWithError(callback: Callback? = null, error: Failure) = fail(callback, error)
    fun onFailure(callback: Callback? = null, error: Failure) = fail(callback, error)
    /**
     * This fails with no callback, so only the span is updated and ended.
     */
    fun fail(error: Failure) = fail(null, error)
    fun setAttribute(attribute: Pair<SpanTag, Any>) = setTag(attribute.first, attribute.second)

    /**
     * Returns an empty string when there is no span. It is used as the parent key of the
     * worker-failure span.
     */
    private fun getSpanName(): String = span?.spanId() ?: ""

    companion object {
        // 0xA9B4B30D674BABB9 as a signed long
        private const val TABLE_KEY = -0x564B4CF298B45447L

        // Tables and seeds used by the string decoders
        private val nameTable: ByteArray? = byteArrayOf()
        private val nameSeed = 118
        private val offsetSeed = -1422003891
        private val byteTable: ByteArray? = byteArrayOf()
        private val lengthSeed = 1733012368
        private val stepSeed = -634952871
        /**
         * The key is used two ways: XORed with a constant when preparing the input, and passed
         * unchanged to the per-character reflective call.
         */
        private val charKey = 5715659230083954105L
        private val shortTable: ShortArray? = null

        /**
         * Returns the same SpanFactory object on every access.
         */
        val factory: SpanFactory
            get() = SpanFactory

        /** Obfuscated entry, key sum 1: [create] with the arguments in args[1..5]. */
        @Suppress("UNCHECKED_CAST")
        fun dispatch(args: Array<Any?>, key1: Int, key2: Int, hash: Int): Any? = when (key1 + key2) {
            // Only a selector sum of 1 is handled; any other sum throws IllegalArgumentException.
            // args[0] and hash are not read. A null in args[5] fails the Boolean cast.
            1 -> create(
                args[1] as TraceOperation, args[2] as TraceContext, args[3] as String?,
                args[4] as List<Pair<SpanTag, Any>>?, args[5] as Boolean
            )
            else -> throw IllegalArgumentException("SpanWrapper.dispatch: unknown selector ${key1 + key2}")
        }

        /** [succeed] in its static form with the default-argument mask (as compiled callers call it). */
        @JvmStatic
        fun endWithSuccess(
            wrapper: SpanWrapper, callback: Callback?, payload: Any?, extras: List<Pair<SpanTag, Any>>?, mask: Int, marker: Any?
        ) = wrapper.succeed(callback, payload, extras)

        /**
         * A short form with no attributes. Reporting stays at its default of true.
         */
        fun ᐝ(state: TraceOperation, context: TraceContext, parentKey: String?): SpanWrapper = create(state, context, parentKey)

        fun start(
            state: TraceOperation, context: TraceContext, parentKey: String? = null,
            attributes: List<Pair<SpanTag, Any>>? = null, isRoot: Boolean = true
        ): SpanWrapper = create(state, context, parentKey, attributes, isRoot)

        fun startSpan(
            state: TraceOperation, context: TraceContext, parentKey: String? = null,
            attributes: List<Pair<SpanTag, Any>>? = null, isRoot: Boolean = true
        ): SpanWrapper = create(state, context, parentKey, attributes, isRoot)

        /**
         * The wrapper is built and its attributes are applied, then it is passed to the tracing
         * registry before it is returned. When reportExisting is false, the initial report is
         * skipped.
         */
        fun create(
            state: TraceOperation,
            context: TraceContext,
            parentKey: String? = null,
            attributes: List<Pair<SpanTag, Any>>? = null,
            reportExisting: Boolean = true
        ): SpanWrapper {
            val wrapper = SpanWrapper(state, context, parentKey)
            // reportExisting becomes addAttributes' keepActive, so this report happens before the
            // registry dispatch below.
            wrapper.addAttributes(attributes, reportExisting)
            val registryProvider = Tracing.factory
            val registry = Tracing.Factory.dispatch(
                arrayOf<Any?>(registryProvider), -936127668, 936127668, System.identityHashCode(registryProvider)
            ) as Tracing
            // The registry and the new wrapper go through Tracing.dispatch. Its result is
            // discarded.
            Tracing.dispatch(
                arrayOf<Any?>(registry, wrapper), 93560574, -93560573, System.identityHashCode(registry)
            )
            return wrapper
        }

        /**
         * Builds a string from a length, a starting character and a table read backwards. The
         * length comes from a reflective call on lengthKey, or, when that call returns -1, from a
         * table entry. A length of zero or less gives an empty string.
         */
        private fun decodeIndexed(seed: Int, offset: Int, delta: Short, mask: Byte, lengthKey: Int): String {
            val state = DecodeState()
            val builder = StringBuilder()
            val lengthSeedValue = lengthSeed
            val cache = ReflectionCache.methods
            var length = try {
                // Resolved methods are cached by an integer key. The first call resolves the class
                // and method and stores them, and later calls reuse the stored method.
                var method = cache[-2096517781]
                if (method == null) {
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    val cls = ReflectionCache.resolveClass(
                        9 - (ViewConfiguration.getEdgeSlop() shr 16),
                        (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 30,
                        (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar()
                    ) as Class<*>
                    method = cls.getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    cache[-2096517781] = method
                }
                (method as Method).invoke(null, lengthKey, lengthSeedValue) as Int
            } catch (e: Throwable) {
                // A reflective failure is rethrown as its cause when there is one. The error a
                // caller sees is then the invoked method's own exception.
                throw e.cause ?: e
            }
            // The value -1 marks that the length must be read from a table instead.
            val fromTable = if (length == -1) 1 else 0
            if (fromTable != 0) {
                var table = byteTable
                if (table != null) {
                    val size = table.size
                    val converted = ByteArray(size)
                    for (index in 0 until size) {
                        val value = table[index]
                        val convertedValue = try {
                            var method = cache[653617649]
                            if (method == null) {
                                val cls = ReflectionCache.resolveClass(
                                    TextUtils.getOffsetBefore("", 0) + 9,
                                    477 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                                    (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar()
                                ) as Class<*>
                                method = cls.getMethod(decodeName(0.toByte(), 0, 0), Int::class.javaPrimitiveType)
                                cache[653617649] = method
                            }
                            (method as Method).invoke(null, value.toInt()) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        converted[index] = convertedValue
                    }
                    table = converted
                }
                if (table != null) {
                    val original = byteTable
                    val offsetSeedValue = offsetSeed
                    val tableIndex = try {
                        var method = cache[-2096517781]
                        if (method == null) {
                            val cls = ReflectionCache.resolveClass(
                                9 - Color.red(0),
                                TextUtils.lastIndexOf("", '0', 0, 0) + 32,
                                (ViewConfiguration.getWindowTouchSlop() shr 8).toChar()
                            ) as Class<*>
                            method = cls.getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            cache[-2096517781] = method
                        }
                        (method as Method).invoke(null, offset, offsetSeedValue) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The length is recomputed from one table byte at a reflectively derived
                    // index, with both values XORed with TABLE_KEY and summed as a byte.
                    length = ((original!![tableIndex].toLong() xor TABLE_KEY).toInt().toByte() +
                        (lengthSeed.toLong() xor TABLE_KEY).toInt()).toByte().toInt()
                } else {
                    length = ((shortTable!![offset + (offsetSeed.toLong() xor TABLE_KEY).toInt()].toLong() xor TABLE_KEY)
                        .toInt().toShort() + (lengthSeed.toLong() xor TABLE_KEY).toInt()).toShort().toInt()
                }
            }
            if (length > 0) {
                val start = offset + length - 2 + (offsetSeed.toLong() xor TABLE_KEY).toInt()
                // The read position is one higher when the length came from the table. The loop
                // below then reads from there downwards.
                state.position = start + (if (fromTable != 0) 1 else 0)
                val stepSeedValue = stepSeed
                val target = try {
                    var method = cache[-2063126493]
                    if (method == null) {
                        val cls = ReflectionCache.resolveClass(
                            9 - ExpandableListView.getPackedPositionType(0L),
                            ExpandableListView.getPackedPositionChild(0L) + 82,
                            (42285 - ExpandableListView.getPackedPositionChild(0L)).toChar()
                        ) as Class<*>
                        method = cls.getMethod(
                            decodeName((nameSeed and 0xbd).toByte(), 0, 0),
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Any::class.java
                        )
                        cache[-2063126493] = method
                    }
                    (method as Method).invoke(null, state, seed, stepSeedValue, builder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (target as StringBuilder).append(state.current)
                state.previous = state.current
                var table = byteTable
                if (table != null) {
                    val size = table.size
                    val converted = ByteArray(size)
                    for (index in 0 until size) {
                        converted[index] = (table[index].toLong() xor TABLE_KEY).toInt().toByte()
                    }
                    table = converted
                }
                val useBytes = if (table != null) 1 else 0
                state.index = 1
                while (state.index < length) {
                    if (useBytes != 0) {
                        // Post-decrement makes the loop walk the table from high index to low.
                        val value = (byteTable!![state.position--].toLong() xor TABLE_KEY).toInt().toByte()
                        // Each character is the previous one plus (value + delta) XOR mask. For
                        // example, previous code 100, value 3, delta 2 and mask 0 give code 105.
                        state.current = (state.previous.code + ((value + delta).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        val value = (shortTable!![state.position--].toLong() xor TABLE_KEY).toInt().toShort()
                        state.current = (state.previous.code + ((value + delta).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    // The loop starts at 1 because the first character was already appended. It
                    // therefore adds length - 1 more characters.
                    state.index = state.index + 1
                }
            }
            return builder.toString()
        }

        /**
         * The prepared array carries four header characters ahead of the payload. Each payload
         * character is XORed with the header character at index % 4 and then replaced by a
         * reflective call's result. A second reflective call updates the cipher state after each
         * character.
         */
        private fun decodeChars(encoded: String?, seed: Int): String {
            val input = encoded?.toCharArray()
            val cipher = CharCipher()
            val chars = CharCipher.prepare(charKey xor 0x3cdf6c8890955c67L, input, seed)
            cipher.index = 4
            while (cipher.index < chars.size) {
                val position = cipher.index
                cipher.offset = position - 4
                // For example, position 6 pairs with header index 2, and its step, position - 4,
                // is 2.
                val mixed = (chars[position].code xor chars[position % 4].code).toLong()
                val step = cipher.offset.toLong()
                val key = charKey
                val cache = ReflectionCache.methods
                val decoded = try {
                    var method = cache[-848513936]
                    if (method == null) {
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val cls = ReflectionCache.resolveClass(
                            9 - View.resolveSizeAndState(0, 0, 0),
                            682 - TextUtils.indexOf("", '0', 0),
                            (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1).toChar()
                        ) as Class<*>
                        method = cls.getMethod(
                            decodeName(15.toByte(), 0, 0),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType
                        )
                        cache[-848513936] = method
                    }
                    (method as Method).invoke(null, mixed, step, key) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                chars[position] = decoded
                try {
                    var method = cache[886671881]
                    if (method == null) {
                        val uptimeMillis = SystemClock.uptimeMillis()
                        method = (ReflectionCache.resolveClass(
                            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 9,
                            TextUtils.indexOf("", '0', 0) + 41,
                            (1 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        cache[886671881] = method
                    }
                    (method as Method).invoke(null, cipher, cipher)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The four header characters are dropped. For example, a prepared array of size 9
            // gives a 5-character string.
            return String(chars, 4, chars.size - 4)
        }

        @Suppress("DEPRECATION", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
        private fun decodeName(seed: Byte, start: Int, count: Int): String {
            var position = 3 - start * 4
            val size = count * 3 + 1
            var value = 119 - seed
            val table = nameTable
            val output = ByteArray(size)
            val last = size - 1
            var index = 0
            if (table == null) {
                value += -position
            }
            while (true) {
                position++
                output[index] = value.toByte()
                if (index == last) {
                    // This deprecated String constructor takes each byte as the low eight bits of
                    // a char, with a high byte of 0.
                    return java.lang.String(output, 0).toString()
                }
                index++
                value += -table!![position]
            }
        }
    }
}
