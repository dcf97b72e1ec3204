/*
 * Runs a contactless card payment through the SoftPOS payment SDK and reports the result to a
 * caller's Callback. initialize loads the SDK once and logs the firmware version and kernel list.
 * readCard ends any earlier transaction and resets the per-transaction flags. It then builds
 * TransactionParameters from the PaymentRequest, stores the callback, response data and
 * transaction id in this singleton's fields, and starts the kernel with this object as its event
 * listener. Kernel callbacks log events, track whether a card is present, and end in
 * completeTransaction for a complete approval or notifyFailure otherwise; both paths clear the
 * shared fields and release the callback.
 */
package com.cysafen.cbp.sps.sdk.card

import android.app.Activity
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.appcompat.app.AppCompatActivity
import com.zalrotix.administrative.Kernel
import com.zalrotix.administrative.commands.GetKernelInfos
import com.zalrotix.softpos.payment.api.KernelsAdministrationAPI
import com.zalrotix.softpos.payment.api.SoftposAPI
import com.zalrotix.softpos.payment.api.TransactionAPI
import com.zalrotix.softpos.payment.api.interfaces.TransactionEventListener
import com.zalrotix.softpos.payment.error.ExecutorException
import com.zalrotix.softpos.payment.model.beep.BeepStatus
import com.zalrotix.softpos.payment.model.transaction.TransactionEndStatus
import com.zalrotix.softpos.payment.model.transaction.TransactionParameters
import com.zalrotix.softpos.payment.model.transaction.TransactionResult
import com.zalrotix.utils.tlv.TlvItem
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.CardType
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.TransactionDeclineReason
import com.cysafen.cbp.sps.sdk.nfc.SoftPOSNFCListener
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.neovisionaries.i18n.CurrencyCode
import core.ApduError
import core.CardChannel
import core.CardConfig
import core.CardProcessor
import core.CardReadNotifier
import core.CardReadOutcome
import core.CardScheme
import core.CharCipher
import core.DecodeCursor
import core.DecodeState
import core.EventTracker
import core.LogAttribute
import core.LogTarget
import core.Logger
import core.PaymentRequest
import core.ReflectionCache
import core.ContextProvider
import core.SdkUtils
import core.TerminalTags
import core.TraceAttribute
import core.TraceCategory
import core.TraceStep
import core.TrackedEvent
import java.lang.reflect.Method
import java.math.BigDecimal
import java.nio.ByteBuffer

/**
 * CBManager is the singleton responsible for managing the Softpos Zalrotix SDK to process contactless payments.
 * This class handles SDK initialization, the start of a card transaction and the transaction events of the kernel.
 */
object CBManager : TransactionEventListener, CardProcessor {
    /**
     * Byte table that decodeName reads when it rebuilds reflected method names. initDecodeTable
     * sets it while the object initializes, before any decode runs.
     */
    private var decodeTable: ByteArray? = null
    private var decodeSeed: Int = 0
    /**
     * Wall-clock start of the kernel transaction. readCard sets it just before
     * TransactionAPI.startTransaction and cancelTransaction clears it. completeTransaction,
     * notifyFailure and onTransactionFinish subtract it from the current time; when it is null
     * they use the current time as the start, so the reported duration is 0 and nothing fails.
     */
    private var transactionStartTime: Long? = null
    /**
     * True while a readCard transaction is live. readCard sets it just before the kernel starts;
     * cancelTransaction, completeTransaction and notifyFailure clear it. cancel,
     * onTransactionFinish, onBeep, onDisplayLed, onDisplayLogo and onDisplayText do nothing while
     * it is false, so kernel events that arrive after a cancel are dropped.
     */
    private var initialized: Boolean = false
    /**
     * Summary of the current transaction. readCard builds it and the first onNotifyKernelId
     * consumes it and sets it to null, so the kernel-selected span is sent at most once per
     * transaction.
     */
    private var transactionInfo: CBTransactionInfo? = null
    /**
     * Set by onDisplayPin when the kernel asks for a PIN and reset in readCard. Its value goes
     * into the CardReadOutcome built on approval.
     */
    private var pinRequested: Boolean = false
    /**
     * Guard for notifyFailure, cleared by readCard. The first failure report sets it and reaches
     * the callback. A further notifyFailure call while it is set reports nothing and clears it
     * again.
     */
    private var stopped: Boolean = false
    /**
     * Long key that decodeString mixes into every character, together with the character's
     * position and the caller's seed.
     */
    private var decodeKey: Long = 0L
    /**
     * Character source for decodeString, indexed as offset plus position. loadCharTable fills it
     * with 1060 entries, so every offset plus length passed to decodeString must stay within 1060.
     */
    private var charTable: CharArray? = null
    /**
     * Identifier attached to each trace span of the current transaction. It is cleared once the
     * transaction completes or fails.
     */
    private var transactionId: String? = null
    /**
     * Becomes true only after initialize has set up SoftposAPI and read the firmware and kernel
     * info without an exception. A failed initialize therefore calls SoftposAPI.initialize again
     * on the next attempt.
     */
    private var sdkLoaded: Boolean = false
    /**
     * Receiver of the transaction result. readCard stores it; completeTransaction or notifyFailure
     * calls it and then sets it to null, so a later event finds no receiver for the same
     * transaction.
     */
    private var callback: Callback? = null
    /**
     * Configuration from the latest readCard. On approval, onTransactionFinish reads its card
     * scheme and falls back to CardScheme.DEFAULT when the config or its details are null.
     */
    private var cardConfig: CardConfig? = null
    /**
     * Bytes passed to the callback together with the outcome on success. completeTransaction reads
     * it with !!, so it must still hold the value from readCard when a complete approval arrives;
     * notifyFailure sets it to null.
     */
    private var responseData: ByteArray? = null
    /**
     * Holds TRY_ANOTHER_INTERFACE once onDisplayText has seen the matching kernel message. A later
     * END_APPLICATION finish is then reported as try-another-interface instead of a plain end of
     * application. readCard resets it, and so does the finish that uses it.
     */
    private var endStatus: TransactionEndStatus? = null
    /**
     * Counters that decodeString steps modulo 128 for each character and once more on completion.
     */
    private var decodeState: Int = 0
    private var decodeTurn: Int = 0
    /**
     * Counters that many methods step modulo 128. Several methods branch on whether the stepped
     * value is even.
     */
    private var flowState: Int = 0
    private var flowTurn: Int = 0
    /**
     * Card-presence flag. When a marker message arrives in onDisplayText while it is false, it is
     * set; when one arrives while it is already true, ReaderTagLost is reported. Kernel finish,
     * matched display messages, completion, failure and cancelTransaction clear it.
     */
    private var transactionActive: Boolean = false

    /**
     * Both tables are loaded here, before any other method can run, because decodeString reads
     * charTable and decodeName reads decodeTable. A decode that ran before this point would
     * dereference a null table.
     */
    init {
        initDecodeTable()
        decodeState = 0
        decodeTurn = 1
        flowState = 0
        flowTurn = 1
        loadCharTable()
        transactionActive = true
        val turn = flowTurn + 85
        flowState = turn % 128
        if (turn % 2 != 0) {
            throw ArithmeticException()
        }
    }

    // Rebuilds a string from the encoded character table.
    private fun decodeString(seed: Char, length: Int, offset: Int, result: Array<Any?>) {
        // Works in two passes over a scratch LongArray. The first pass reads charTable[offset + i]
        // for each i below length, turns the char into a Long through a reflected helper, and
        // mixes that Long with the position, decodeKey and seed through a second helper. The
        // second pass narrows each Long to a Char. For offset 10 and length 3 it reads
        // charTable[10], [11] and [12] and yields a three-character string. The result goes into
        // result[0] because the method returns nothing.
        val cursor = DecodeCursor()
        val values = LongArray(length)
        // The position lives in the cursor object rather than in a local, because the loop moves
        // it forward only through the reflected advance helper that receives the cursor.
        cursor.position = 0
        try {
            while (true) {
                val index = cursor.position
                if (index >= length) {
                    val chars = CharArray(length)
                    cursor.position = 0
                    while (true) {
                        val current = cursor.position
                        if (current >= length) {
                            val decoded = String(chars)
                            // Both passes are done, so the string is published through the
                            // out-array and the method returns.
                            val done = decodeState + 61
                            decodeTurn = done % 128
                            result[0] = decoded
                            return
                        }
                        val step = decodeTurn + 43
                        decodeState = step % 128
                        chars[current] = values[current].toInt().toChar()
                        // Each reflected method is looked up once and cached in
                        // ReflectionCache.methods under a fixed key. Later iterations and later
                        // calls reuse the cached Method, so loadClass and decodeName run only on a
                        // cache miss.
                        var advance = ReflectionCache.methods[1323209012]
                        if (advance == null) {
                            val owner = ReflectionCache.loadClass(
                                9 - (ViewConfiguration.getTapTimeout() shr 16),
                                326 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                                (KeyEvent.normalizeMetaState(0) + 59516).toChar()
                            ) as Class<*>
                            val marker: Byte = -1
                            val zero = (marker + 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeName(marker.toShort(), zero, (zero + 2).toShort(), name)
                            // The advance helper is declared with two Object parameters, and here
                            // both arguments are the same cursor.
                            advance = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methods[1323209012] = advance
                        }
                        (advance as Method).invoke(null, cursor, cursor)
                    }
                }
                // charTable!! requires loadCharTable to have run. An offset plus length past the
                // table end throws ArrayIndexOutOfBoundsException, which the catch below rethrows.
                val ch = charTable!![offset + index]
                var toCode = ReflectionCache.methods[44634543]
                if (toCode == null) {
                    val owner = ReflectionCache.loadClass(
                        8 - View.MeasureSpec.getSize(0),
                        ImageFormat.getBitsPerPixel(0) + 630,
                        (View.getDefaultSize(0, 0) + 65053).toChar()
                    ) as Class<*>
                    val marker: Byte = -1
                    val zero = (marker + 1).toByte()
                    val name = arrayOfNulls<Any>(1)
                    decodeName(marker.toShort(), zero, zero.toShort(), name)
                    toCode = owner.getMethod(name[0] as String, Int::class.java)
                    ReflectionCache.methods[44634543] = toCode
                }
                // The char's code is passed as an Int and the helper's result is cast to Long; any
                // other return type throws ClassCastException.
                val code = (toCode as Method).invoke(null, ch.code) as Long
                val position = cursor.position.toLong()
                val key = decodeKey
                var mix = ReflectionCache.methods[-1820211894]
                if (mix == null) {
                    val owner = ReflectionCache.loadClass(
                        9 - KeyEvent.normalizeMetaState(0),
                        467 - TextUtils.lastIndexOf("", '0'),
                        (ViewConfiguration.getLongPressTimeout() shr 16).toChar()
                    ) as Class<*>
                    val marker: Byte = -1
                    val zero = (marker + 1).toByte()
                    val name = arrayOfNulls<Any>(1)
                    decodeName(marker.toShort(), zero, (zero + 1).toShort(), name)
                    mix = owner.getMethod(
                        name[0] as String,
                        Long::class.java,
                        Long::class.java,
                        Long::class.java,
                        Int::class.java
                    )
                    ReflectionCache.methods[-1820211894] = mix
                }
                // Each stored value depends on four inputs: the converted char, its position,
                // decodeKey and the seed char's code. The same slice of the table therefore
                // decodes differently under a different seed.
                val mixed = (mix as Method).invoke(null, code, position, key, seed.code) as Long
                values[index] = mixed
                var advance = ReflectionCache.methods[1323209012]
                if (advance == null) {
                    val owner = ReflectionCache.loadClass(
                        ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L) + 10,
                        (ViewConfiguration.getWindowTouchSlop() shr 8) + 326,
                        (ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) + 59515).toChar()
                    ) as Class<*>
                    val marker: Byte = -1
                    val zero = (marker + 1).toByte()
                    val name = arrayOfNulls<Any>(1)
                    decodeName(marker.toShort(), zero, (zero + 2).toShort(), name)
                    advance = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                    ReflectionCache.methods[1323209012] = advance
                }
                (advance as Method).invoke(null, cursor, cursor)
            }
        } catch (e: Throwable) {
            // Method.invoke wraps a helper's exception in InvocationTargetException. Rethrowing
            // the cause lets callers see the helper's own exception, and a throwable without a
            // cause is rethrown as it is.
            throw e.cause ?: e
        }
    }

    // Rebuilds a reflected method name from the encoded byte table.
    private fun decodeName(base: Short, size: Byte, step: Short, result: Array<Any?>) {
        // Builds size * 3 + 1 bytes. The first byte is 109 - step, and each later byte adds the
        // next decodeTable entry to the running value. The callers in this object pass size 0, so
        // the name is one byte long and the loop returns before it reads the table.
        var value = 109 - step
        val length = size * 3 + 1
        val table = decodeTable
        var position = base + 4
        val bytes = ByteArray(length)
        var index = -1
        val last = length - 1
        if (table == null) {
            index = -1
            value = last + value
        }
        while (true) {
            index++
            position++
            bytes[index] = value.toByte()
            if (index == last) {
                // ISO-8859-1 maps each byte to exactly one char, so the name has as many
                // characters as it has bytes.
                result[0] = String(bytes, Charsets.ISO_8859_1)
                return
            }
            value = table!![position] + value
        }
    }

    /**
     * Called from the object's init block before loadCharTable. It resets the byte table that
     * decodeName reads.
     */
    @JvmStatic
    fun initDecodeTable() {
        decodeTable = byteArrayOf()
        decodeSeed = 88
    }

    /**
     * Local state is cleared before the kernel call, so initialized, transactionActive and
     * transactionStartTime are reset even when TransactionAPI.cancelTransaction throws. readCard
     * calls this before each new start, and cancel calls it while a transaction is initialized. A
     * kernel exception is logged with its text and swallowed; the stored callback and response
     * data stay as they are.
     */
    private fun cancelTransaction() {
        val turn = flowTurn + 11
        flowState = turn % 128
        transactionActive = false
        initialized = false
        transactionStartTime = null
        try {
            TransactionAPI.cancelTransaction()
        } catch (e: Exception) {
            val message = arrayOfNulls<Any>(1)
            decodeString(
                (View.MeasureSpec.makeMeasureSpec(0, 0) + 20939).toChar(),
                32 - Drawable.resolveOpacity(0, 0),
                ExpandableListView.getPackedPositionGroup(0L) + 387,
                message
            )
            Logger.dispatch(
                arrayOf<Any?>((message[0] as String).intern() + e + " ", null, emptyArray<LogAttribute>(), 2, null),
                244827144, -244827142, 2
            )
            return
        }
        val next = flowTurn + 81
        flowState = next % 128
    }

    /**
     * Reads the kernel firmware bytes and decodes them as UTF-8 text. An ExecutorException
     * propagates: initialize catches it and returns false, and getVersions passes it on to its
     * caller.
     */
    @Throws(ExecutorException::class)
    private fun readFirmwareVersion(): String {
        val firmwareVersion = KernelsAdministrationAPI.getFirmwareVersion()
        val version = String(firmwareVersion, Charsets.UTF_8)
        val turn = flowTurn + 17
        flowState = turn % 128
        return version
    }

    /**
     * Turns each kernel info entry into its toString text and keeps the list order. A null entry
     * becomes the text null, because Kotlin's toString on a nullable receiver does not throw.
     */
    private fun listKernelInfos(): List<String> {
        val kernelInfoList = KernelsAdministrationAPI.getKernelInfoList()
        val infos = ArrayList<String>(kernelInfoList.size)
        val iterator = kernelInfoList.iterator()
        val turn = flowTurn + 61
        flowState = turn % 128
        while (iterator.hasNext()) {
            val step = flowState + 121
            flowTurn = step % 128
            val info = iterator.next() as GetKernelInfos.KernelInfo?
            infos.add(info.toString())
        }
        return infos
    }

    /**
     * Static entry point used by handleOutcome and onTransactionFinish. args must hold this
     * manager at index 0 and a CardReadOutcome at index 1; the three Int arguments are not read
     * here.
     */
    @JvmStatic
    fun dispatch(args: Array<Any?>, key: Int, check: Int, hash: Int): Any? = completeTransaction(args)

    /**
     * Success path. It clears transactionActive and ends the CARD_READ_FINISHED span with the
     * duration. It then writes a remote log and clears initialized and transactionId. Finally it
     * passes Pair(outcome, responseData) to the callback and drops the callback.
     */
    private fun completeTransaction(args: Array<Any?>): Any? {
        val manager = args[0] as CBManager
        val outcome = args[1] as CardReadOutcome
        transactionActive = false
        // The duration is now minus the stored start. With a start of 1000 and now 1450, the span
        // carries 450 after the decoded label; with no stored start it carries 0.
        val now = System.currentTimeMillis()
        val start = transactionStartTime
        val startedAt: Long
        if (start == null) {
            val turn = flowTurn + 23
            flowState = turn % 128
            startedAt = now
        } else {
            startedAt = start
            val turn = flowTurn + 83
            flowState = turn % 128
        }
        val duration = now - startedAt
        val companion = SpanWrapper.Companion
        val id = transactionId
        val durationLabel = arrayOfNulls<Any>(1)
        decodeString(
            (1 - SystemClock.elapsedRealtimeNanos().compareTo(0L)).toChar(),
            SystemClock.elapsedRealtime().compareTo(0L) + 24,
            (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 1006,
            durationLabel
        )
        (SpanWrapper.Companion.dispatch(
            arrayOf<Any?>(
                companion,
                TraceStep.CARD_READ_FINISHED,
                TraceCategory.CARD,
                id,
                listOf(TraceAttribute.DURATION to ((durationLabel[0] as String).intern() + duration)),
                false
            ),
            -105998271, 105998272, System.identityHashCode(companion)
        ) as SpanWrapper).end()
        val doneLog = arrayOfNulls<Any>(1)
        decodeString(
            View.MeasureSpec.getSize(0).toChar(),
            29 - View.getDefaultSize(0, 0),
            Color.argb(0, 0, 0, 0) + 1031,
            doneLog
        )
        Logger.dispatch(
            arrayOf<Any?>((doneLog[0] as String).intern(), LogTarget.Remote, emptyArray<LogAttribute>()),
            1002535177, -1002535176, System.currentTimeMillis().toInt()
        )
        // initialized is cleared before the callback runs, so a cancel made from inside the
        // callback finds no live transaction and skips the kernel cancel.
        initialized = false
        transactionId = null
        // responseData!! throws NullPointerException if a failure has already cleared the field.
        // The field is set to null before the callback so the bytes are not held after delivery.
        val data = responseData!!
        responseData = null
        // The callback is dropped right after delivery, so a later failure report for the same
        // transaction finds no receiver.
        callback?.success(Pair(outcome, data))
        callback = null
        val turn = flowTurn + 47
        flowState = turn % 128
        if (turn % 2 == 0) {
            return null
        }
        throw NullPointerException()
    }

    /**
     * Fills charTable with 1060 chars, read as big-endian UTF-16 pairs from a byte buffer, and
     * sets decodeKey. Every decodeString slice must fit inside the table. For example,
     * completeTransaction reads 29 chars from offset 1031, which covers indices 1031 to 1059, the
     * last slot.
     */
    @JvmStatic
    fun loadCharTable() {
        val chars = CharArray(1060)
        ByteBuffer.wrap("".toByteArray(charset(""))).asCharBuffer().get(chars, 0, 1060)
        charTable = chars
        decodeKey = 6969987419157933519L
    }

    /**
     * Failure path that reaches the callback. On the first call of a transaction it clears
     * transactionActive and responseData, sets stopped and cancels the kernel. It then clears
     * initialized, finishes the CARD_READ_FINISHED span with the failure, calls callback.failure
     * and drops the callback.
     */
    private fun notifyFailure(failure: Failure) {
        val turn = flowState + 115
        flowTurn = turn % 128
        if (turn % 2 != 0) {
            if (!stopped) {
                transactionActive = false
                responseData = null
                stopped = true
                // cancel must run before initialized is cleared, because cancel calls
                // cancelTransaction only while initialized is true. Swapping these two steps would
                // skip the kernel cancel.
                cancel()
                initialized = false
                val now = System.currentTimeMillis()
                val start = transactionStartTime
                val startedAt: Long
                if (start != null) {
                    val step = flowState + 29
                    flowTurn = step % 128
                    startedAt = start
                } else {
                    startedAt = now
                }
                // The duration follows the same rule as in completeTransaction: now minus the
                // start, or 0 when no start time was recorded.
                val duration = now - startedAt
                val companion = SpanWrapper.Companion
                val id = transactionId
                val durationLabel = arrayOfNulls<Any>(1)
                decodeString(
                    ExpandableListView.getPackedPositionGroup(0L).toChar(),
                    (ViewConfiguration.getWindowTouchSlop() shr 8) + 25,
                    TextUtils.indexOf("", '0', 0) + 1007,
                    durationLabel
                )
                (SpanWrapper.Companion.dispatch(
                    arrayOf<Any?>(
                        companion,
                        TraceStep.CARD_READ_FINISHED,
                        TraceCategory.CARD,
                        id,
                        listOf(TraceAttribute.DURATION to ((durationLabel[0] as String).intern() + duration)),
                        false
                    ),
                    -105998271, 105998272, System.identityHashCode(companion)
                ) as SpanWrapper).finish(null, failure)
                transactionId = null
                val cb = callback
                if (cb != null) {
                    cb.failure(failure)
                }
                callback = null
                return
            }
            // Reached when a failure was already delivered. Nothing is reported, and the flag is
            // cleared.
            stopped = false
            return
        }
        throw NullPointerException()
    }

    /**
     * Sends an outcome into completeTransaction through dispatch, the same route that
     * onTransactionFinish takes for a complete approval.
     */
    private fun handleOutcome(outcome: CardReadOutcome) {
        dispatch(arrayOf<Any?>(this, outcome), -2130215348, 2130215348, System.identityHashCode(this))
    }

    override fun readCard(
        activity: Activity,
        config: CardConfig,
        cardData: ByteArray,
        responseData: ByteArray,
        extras: List<String>?,
        request: PaymentRequest,
        callback: Callback,
        transactionId: String?,
        reason: TransactionDeclineReason?
    ) {
        // Starts a card read, and the order of steps matters. First the earlier transaction is
        // cancelled and the per-transaction flags are reset. Next the kernel parameters are built.
        // Then the id, callback and response data are stored before the kernel starts, so kernel
        // events fired during startTransaction find them. A failed start is reported through
        // notifyFailure instead of being thrown.
        val startLog = arrayOfNulls<Any>(1)
        decodeString(
            (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar(),
            (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 48,
            View.combineMeasuredStates(0, 0) + 203,
            startLog
        )
        Logger.dispatch(
            arrayOf<Any?>((startLog[0] as String).intern(), LogTarget.Remote, emptyArray<LogAttribute>()),
            1002535177, -1002535176, System.currentTimeMillis().toInt()
        )
        val dataLog = arrayOfNulls<Any>(1)
        decodeString(
            PointF.length(0f, 0f).let { if (it > 0f) 1 else if (it == 0f) 0 else -1 }.toChar(),
            SystemClock.uptimeMillis().compareTo(0L) + 14,
            251 - KeyEvent.getDeadChar(0, 0),
            dataLog
        )
        // Logs the raw card data as hex, after a decoded label.
        Logger.dispatch(
            arrayOf<Any?>(
                (dataLog[0] as String).intern() + SdkUtils.toHex(cardData), null, emptyArray<LogAttribute>(), 2, null
            ),
            244827144, -244827142, 2
        )
        // cancelTransaction clears initialized and the start time and asks the kernel to cancel,
        // so no state from an earlier call carries into this one.
        cancelTransaction()
        // stopped is cleared so that the first failure of this transaction reaches the callback.
        stopped = false
        pinRequested = false
        endStatus = null
        cardConfig = config
        val listener = SoftPOSNFCListener
        // Amount and currency come from keyed PaymentRequest.dispatch calls and are cast to
        // BigDecimal and CurrencyCode. A result of another type throws ClassCastException before
        // any transaction state is stored.
        val amount = PaymentRequest.dispatch(
            arrayOf<Any?>(request), -42060307, 42060308, System.identityHashCode(request)
        ) as BigDecimal
        val currency = PaymentRequest.dispatch(
            arrayOf<Any?>(request), -1670052540, 1670052540, System.identityHashCode(request)
        ) as CurrencyCode
        val type = request.transactionType()
        // Other, cashback and fee amounts are fixed at zero, so the request amount is the only
        // non-zero amount in the parameters.
        val otherAmount = BigDecimal.valueOf(0L)
        val cashbackAmount = BigDecimal.valueOf(0L)
        val feeAmount = BigDecimal.valueOf(0L)
        val firstLabel = arrayOfNulls<Any>(1)
        decodeString(
            KeyEvent.getDeadChar(0, 0).toChar(),
            2 - View.resolveSizeAndState(0, 0, 0),
            314 - AndroidCharacter.getMirror('0').code,
            firstLabel
        )
        val secondLabel = arrayOfNulls<Any>(1)
        decodeString(
            (3905 - TextUtils.indexOf("", "", 0)).toChar(),
            SystemClock.elapsedRealtimeNanos().compareTo(0L) + 13,
            Color.argb(0, 0, 0, 0) + 268,
            secondLabel
        )
        // TransactionParameters receive the fixed 3000, the four amounts, the request's type and
        // currency, and two decoded labels, in that constructor order.
        val parameters = TransactionParameters(
            3000,
            amount,
            otherAmount,
            cashbackAmount,
            feeAmount,
            type,
            currency,
            (firstLabel[0] as String).intern(),
            (secondLabel[0] as String).intern()
        )
        // Stored before the kernel starts. completeTransaction reads responseData with !!, and
        // both result paths read callback and transactionId.
        this.transactionId = transactionId
        this.callback = callback
        this.responseData = responseData
        val responseLabel = arrayOfNulls<Any>(1)
        decodeString(
            (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar(),
            15 - SystemClock.uptimeMillis().compareTo(0L),
            (ViewConfiguration.getKeyRepeatDelay() shr 16) + 282,
            responseLabel
        )
        val responseText = (responseLabel[0] as String).intern()
        val responseHex = SdkUtils.toHex(responseData)
        val amountLabel = arrayOfNulls<Any>(1)
        decodeString(
            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar(),
            11 - TextUtils.getOffsetAfter("", 0),
            Color.blue(0) + 296,
            amountLabel
        )
        val amountText = (amountLabel[0] as String).intern()
        val amountValue = amount.toString()
        val currencyLabel = arrayOfNulls<Any>(1)
        decodeString(
            (58518 - View.MeasureSpec.getSize(0)).toChar(),
            12 - TextUtils.lastIndexOf("", '0', 0),
            306 - TextUtils.indexOf("", '0', 0, 0),
            currencyLabel
        )
        val currencyText = (currencyLabel[0] as String).intern()
        val numeric = currency.numeric
        val typeLabel = arrayOfNulls<Any>(1)
        decodeString(
            Color.red(0).toChar(),
            (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 9,
            (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 320,
            typeLabel
        )
        // One local log line holds the hex response data, the amount, the numeric currency code
        // and the transaction type.
        Logger.dispatch(
            arrayOf<Any?>(
                responseText + responseHex + amountText + amountValue + currencyText + numeric +
                    (typeLabel[0] as String).intern() + type,
                null, emptyArray<LogAttribute>(), 2, null
            ),
            244827144, -244827142, 2
        )
        // The summary stores the firmware as hex, while initialize and getVersions decode the same
        // bytes as UTF-8. The kernel list is stored as the raw list's toString.
        val firmwareVersion = KernelsAdministrationAPI.getFirmwareVersion()
        transactionInfo = CBTransactionInfo(
            SdkUtils.toHex(firmwareVersion),
            KernelsAdministrationAPI.getKernelInfoList().toString(),
            amount.toString(),
            currency.name,
            type.name
        )
        // Set before startTransaction, so callbacks fired during the start are logged and handled
        // instead of being dropped.
        initialized = true
        // Only an AppCompatActivity can start the kernel here. Any other Activity goes straight to
        // the CardProcessingSDKUnknown failure.
        val compatActivity: AppCompatActivity?
        if (activity is AppCompatActivity) {
            val turn = flowState + 103
            flowTurn = turn % 128
            compatActivity = activity
            val next = flowTurn + 1
            flowState = next % 128
        } else {
            compatActivity = null
        }
        run launch@{
            if (compatActivity != null) {
                val check = flowTurn + 53
                flowState = check % 128
                // SdkUtils.isBlocked gates the start; a blocked activity also ends in the
                // CardProcessingSDKUnknown failure.
                if (!SdkUtils.isBlocked(compatActivity)) {
                    val ready = flowState + 29
                    flowTurn = ready % 128
                    // The start time is taken right before startTransaction, so the reported
                    // duration covers the kernel run but not the parameter building and logging
                    // above.
                    transactionStartTime = System.currentTimeMillis()
                    try {
                        TransactionAPI.startTransaction(parameters, listener, this, compatActivity)
                    } catch (e: Exception) {
                        // A startTransaction that throws is reported as
                        // CardProcessingSDKReadingError through notifyFailure, which also cancels,
                        // clears initialized and drops the stored callback.
                        val readingError = arrayOfNulls<Any>(1)
                        decodeString(
                            (Process.getGidForName("") + 1).toChar(),
                            32 - Color.red(0),
                            SystemClock.elapsedRealtime().compareTo(0L) + 328,
                            readingError
                        )
                        notifyFailure(
                            Failure(Failure.Error.CardProcessingSDKReadingError, (readingError[0] as String).intern())
                        )
                    }
                    // The labelled return skips the unknown-error report below after any start
                    // attempt, whether or not it threw.
                    return@launch
                }
            }
            // Reached only when no AppCompatActivity was given or the activity is blocked.
            val unknownError = arrayOfNulls<Any>(1)
            decodeString(
                (32994 - SystemClock.elapsedRealtimeNanos().compareTo(0L)).toChar(),
                25 - MotionEvent.axisFromString(""),
                361 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L),
                unknownError
            )
            notifyFailure(Failure(Failure.Error.CardProcessingSDKUnknown, (unknownError[0] as String).intern()))
        }
        val end = flowState + 107
        flowTurn = end % 128
        if (end % 2 == 0) {
            throw ArithmeticException()
        }
    }

    override fun onBeep(beepStatus: BeepStatus?, frequency: Int, duration: Int, pause: Int, repetitions: Int) {
        val turn = flowTurn + 83
        flowState = turn % 128
        if (turn % 2 == 0) {
            // While a transaction is initialized, logs the beep status, frequency, duration, pause
            // and repetitions on one line. This method produces no sound itself.
            if (initialized) {
                val statusLabel = arrayOfNulls<Any>(1)
                decodeString(
                    Color.blue(0).toChar(),
                    23 - SystemClock.elapsedRealtimeNanos().compareTo(0L),
                    (ViewConfiguration.getTapTimeout() shr 16) + 738,
                    statusLabel
                )
                val statusText = (statusLabel[0] as String).intern()
                val status = beepStatus.toString()
                val frequencyLabel = arrayOfNulls<Any>(1)
                decodeString(
                    TypedValue.complexToFloat(0).let { if (it > 0f) 1 else if (it == 0f) 0 else -1 }.toChar(),
                    13 - (ViewConfiguration.getScrollBarSize() shr 8),
                    759 - TextUtils.indexOf("", '0', 0, 0),
                    frequencyLabel
                )
                val frequencyText = (frequencyLabel[0] as String).intern()
                val durationLabel = arrayOfNulls<Any>(1)
                decodeString(
                    (KeyEvent.getModifierMetaStateMask().toByte() + 8237).toChar(),
                    ExpandableListView.getPackedPositionGroup(0L) + 12,
                    MotionEvent.axisFromString("") + 774,
                    durationLabel
                )
                val durationText = (durationLabel[0] as String).intern()
                val pauseLabel = arrayOfNulls<Any>(1)
                decodeString(
                    (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar(),
                    ExpandableListView.getPackedPositionType(0L) + 12,
                    TypedValue.complexToFraction(0, 0f, 0f).let { if (it > 0f) 1 else if (it == 0f) 0 else -1 } + 785,
                    pauseLabel
                )
                val pauseText = (pauseLabel[0] as String).intern()
                val repetitionsLabel = arrayOfNulls<Any>(1)
                decodeString(
                    (SystemClock.currentThreadTimeMillis().compareTo(-1L) + 54591).toChar(),
                    ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L) + 10,
                    796 - TextUtils.lastIndexOf("", '0', 0),
                    repetitionsLabel
                )
                Logger.dispatch(
                    arrayOf<Any?>(
                        statusText + status + frequencyText + frequency + durationText + duration + pauseText + pause +
                            (repetitionsLabel[0] as String).intern() + repetitions,
                        null, emptyArray<LogAttribute>(), 2, null
                    ),
                    244827144, -244827142, 2
                )
            }
            val next = flowTurn + 87
            flowState = next % 128
            if (next % 2 == 0) {
                return
            }
            throw NullPointerException()
        }
        throw NullPointerException()
    }

    override fun onDekRequest(bs: ByteArray?) {
        // Logs the request bytes as hex after a decoded label, whether or not a transaction is
        // live. Null bytes are appended as the text null, because StringBuilder.append writes a
        // null String that way.
        val builder = StringBuilder()
        val label = arrayOfNulls<Any>(1)
        decodeString(
            (8176 - Process.getElapsedCpuTime().compareTo(0L)).toChar(),
            TextUtils.lastIndexOf("", '0') + 14,
            (ViewConfiguration.getLongPressTimeout() shr 16) + 935,
            label
        )
        val prefixed = builder.append((label[0] as String).intern())
        val hex: String?
        if (bs != null) {
            val turn = flowTurn + 77
            flowState = turn % 128
            hex = SdkUtils.toHex(bs)
            val next = flowTurn + 15
            flowState = next % 128
        } else {
            hex = null
        }
        Logger.dispatch(
            arrayOf<Any?>(prefixed.append(hex).toString(), null, emptyArray<LogAttribute>(), 2, null),
            244827144, -244827142, 2
        )
        val end = flowState + 65
        flowTurn = end % 128
    }

    override fun onDisplayLed(ledStates: BooleanArray?, mode: Int, enabled: Boolean, duration: Int, extra: Int) {
        val turn = flowTurn + 101
        flowState = turn % 128
        if (turn % 2 == 0) {
            if (initialized) {
                // Builds one log line: a label, then each LED state as one of two decoded tokens
                // joined with a decoded separator, then the mode, enabled flag and duration. The
                // extra argument is not included. A null ledStates array appends the text null.
                val builder = StringBuilder()
                val ledLabel = arrayOfNulls<Any>(1)
                decodeString(
                    CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        .let { if (it > 0.0) 1 else if (it == 0.0) 0 else -1 }.toChar(),
                    KeyEvent.getDeadChar(0, 0) + 31,
                    643 - TextUtils.indexOf("", "", 0, 0),
                    ledLabel
                )
                val withLabel = builder.append((ledLabel[0] as String).intern())
                val leds: String?
                if (ledStates != null) {
                    val states = ArrayList<String>(ledStates.size)
                    val length = ledStates.size
                    // Tokens are added in array order, so the log reads the LEDs by index. For
                    // states true, false it shows the true-token, the separator, then the
                    // false-token.
                    for (index in 0 until length) {
                        val step = flowState + 97
                        flowTurn = step % 128
                        val state = arrayOfNulls<Any>(1)
                        if (ledStates[index]) {
                            decodeString(
                                (-1 - ImageFormat.getBitsPerPixel(0)).toChar(),
                                TextUtils.indexOf("", '0', 0, 0) + 4,
                                675 - SystemClock.elapsedRealtime().compareTo(0L),
                                state
                            )
                        } else {
                            decodeString(
                                (ViewConfiguration.getJumpTapTimeout() shr 16).toChar(),
                                AudioTrack.getMinVolume().let { if (it > 0f) 1 else if (it == 0f) 0 else -1 } + 3,
                                677 - TypedValue.complexToFloat(0).let { if (it > 0f) 1 else if (it == 0f) 0 else -1 },
                                state
                            )
                        }
                        states.add((state[0] as String).intern())
                    }
                    val separator = arrayOfNulls<Any>(1)
                    decodeString(
                        Color.red(0).toChar(),
                        TypedValue.complexToFloat(0).let { if (it > 0f) 1 else if (it == 0f) 0 else -1 } + 1,
                        TextUtils.indexOf("", '0', 0, 0) + 681,
                        separator
                    )
                    leds = states.joinToString((separator[0] as String).intern())
                } else {
                    leds = null
                }
                val withLeds = withLabel.append(leds)
                val modeLabel = arrayOfNulls<Any>(1)
                decodeString(
                    (TextUtils.indexOf("", '0', 0) + 1).toChar(),
                    (ViewConfiguration.getDoubleTapTimeout() shr 16) + 8,
                    TextUtils.getTrimmedLength("") + 681,
                    modeLabel
                )
                val withMode = withLeds.append((modeLabel[0] as String).intern()).append(mode)
                val enabledLabel = arrayOfNulls<Any>(1)
                decodeString(
                    (TextUtils.indexOf("", "") + 25361).toChar(),
                    (ViewConfiguration.getWindowTouchSlop() shr 8) + 10,
                    689 - (ViewConfiguration.getTapTimeout() shr 16),
                    enabledLabel
                )
                val withEnabled = withMode.append((enabledLabel[0] as String).intern()).append(enabled)
                val durationLabel = arrayOfNulls<Any>(1)
                decodeString(
                    CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        .let { if (it > 0.0) 1 else if (it == 0.0) 0 else -1 }.toChar(),
                    19 - ExpandableListView.getPackedPositionType(0L),
                    699 - KeyEvent.getDeadChar(0, 0),
                    durationLabel
                )
                Logger.dispatch(
                    arrayOf<Any?>(
                        withEnabled.append((durationLabel[0] as String).intern()).append(duration).toString(),
                        null, emptyArray<LogAttribute>(), 2, null
                    ),
                    244827144, -244827142, 2
                )
                val next = flowTurn + 55
                flowState = next % 128
            }
            return
        }
        throw NullPointerException()
    }

    override fun onDisplayLogo(show: Boolean) {
        val turn = flowState + 43
        flowTurn = turn % 128
        if (turn % 2 != 0) {
            // Logs whether the logo is shown, but only while a transaction is initialized.
            if (initialized) {
                val label = arrayOfNulls<Any>(1)
                decodeString(
                    View.MeasureSpec.makeMeasureSpec(0, 0).toChar(),
                    20 - ExpandableListView.getPackedPositionGroup(0L),
                    718 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                    label
                )
                Logger.dispatch(
                    arrayOf<Any?>((label[0] as String).intern() + show, null, emptyArray<LogAttribute>(), 2, null),
                    244827144, -244827142, 2
                )
            }
            val next = flowTurn + 53
            flowState = next % 128
            if (next % 2 == 0) {
                return
            }
            throw NullPointerException()
        }
        throw NullPointerException()
    }

    override fun onDisplayPin() {
        val turn = flowState + 89
        flowTurn = turn % 128
        // Records the PIN request for the outcome and answers it at once through
        // TransactionAPI.sendPin with a newly allocated 18-byte array. This method shows no PIN
        // entry screen.
        pinRequested = true
        TransactionAPI.sendPin(ByteArray(18))
        val next = flowTurn + 109
        flowState = next % 128
        if (next % 2 == 0) {
            return
        }
        throw ArithmeticException()
    }

    override fun onDisplayText(text: String?) {
        // Reads kernel display messages while a transaction is initialized. Text that contains
        // either decoded marker drives card presence at the end of the method. Other text is
        // compared against a fixed set of messages; a match can record try-another-interface,
        // report ReaderTagLost or notify CardReadNotifier. Text that matches nothing is only
        // logged.
        if (initialized) {
            val label = arrayOfNulls<Any>(1)
            decodeString(
                (45145 - SystemClock.elapsedRealtime().compareTo(0L)).toChar(),
                (ViewConfiguration.getKeyRepeatDelay() shr 16) + 15,
                419 - TypedValue.complexToFraction(0, 0f, 0f).let { if (it > 0f) 1 else if (it == 0f) 0 else -1 },
                label
            )
            Logger.dispatch(
                arrayOf<Any?>((label[0] as String).intern() + text, null, emptyArray<LogAttribute>(), 2, null),
                244827144, -244827142, 2
            )
            // notice stays null unless the matched message sets it, and it is passed unchanged to
            // CardReadNotifier.
            var notice: Boolean? = null
            val markerFound: Boolean
            // Null text skips both marker tests and the message match, and returns after being
            // logged.
            if (text != null) {
                val turn = flowTurn + 63
                flowState = turn % 128
                val marker = arrayOfNulls<Any>(1)
                if (turn % 2 != 0) {
                    decodeString(
                        Color.green(1).toChar(),
                        59 - (Process.getThreadPriority(1) shr 120 shl 41),
                        20791 % Color.argb(1, 0, 1, 1),
                        marker
                    )
                    markerFound = !text.contains((marker[0] as String).intern(), true)
                } else {
                    decodeString(
                        Color.green(0).toChar(),
                        12 - ((Process.getThreadPriority(0) + 20) shr 6),
                        Color.argb(0, 0, 0, 0) + 434,
                        marker
                    )
                    markerFound = text.contains((marker[0] as String).intern())
                }
            } else {
                markerFound = false
            }
            // Only text that contains neither marker goes on to the exact-message match. Text with
            // a marker jumps to the presence toggle at the end.
            if (!markerFound) {
                val secondMarkerFound: Boolean
                if (text != null) {
                    val turn = flowTurn + 5
                    flowState = turn % 128
                    val marker = arrayOfNulls<Any>(1)
                    decodeString(
                        KeyEvent.getDeadChar(0, 0).toChar(),
                        14 - KeyEvent.getModifierMetaStateMask().toByte(),
                        (KeyEvent.getMaxKeyCode() shr 16) + 446,
                        marker
                    )
                    secondMarkerFound = text.contains((marker[0] as String).intern())
                } else {
                    secondMarkerFound = false
                }
                if (!secondMarkerFound) {
                    if (text != null) {
                        var readerTagLost = false
                        // The match checks String.hashCode first and exact equality second, so a
                        // hash collision cannot trigger a case. Text whose hash is listed but
                        // whose content differs returns without action, and so does any unlisted
                        // hash.
                        when (text.hashCode()) {
                            -1810637783 -> {
                                val expected = arrayOfNulls<Any>(1)
                                decodeString(
                                    (22433 - (ViewConfiguration.getPressedStateDuration() shr 16)).toChar(),
                                    (ViewConfiguration.getLongPressTimeout() shr 16) + 15,
                                    555 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                                    expected
                                )
                                if (text != (expected[0] as String).intern()) {
                                    return
                                }
                                notice = false
                            }
                            -1653391739 -> {
                                val expected = arrayOfNulls<Any>(1)
                                decodeString(
                                    Color.alpha(0).toChar(),
                                    24 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                                    KeyEvent.normalizeMetaState(0) + 502,
                                    expected
                                )
                                if (text != (expected[0] as String).intern()) {
                                    return
                                }
                                // This message does not end the read. It only records
                                // TRY_ANOTHER_INTERFACE, so that a following END_APPLICATION
                                // finish is reported as try-another-interface.
                                transactionActive = false
                                endStatus = TransactionEndStatus.TRY_ANOTHER_INTERFACE
                                return
                            }
                            20917939 -> {
                                val expected = arrayOfNulls<Any>(1)
                                decodeString(
                                    Color.alpha(0).toChar(),
                                    ExpandableListView.getPackedPositionChild(0L) + 23,
                                    586 - TextUtils.indexOf("", ""),
                                    expected
                                )
                                if (text != (expected[0] as String).intern()) {
                                    return
                                }
                                // Two of the messages mark the tag as lost, and both lead to a
                                // ReaderTagLost failure that carries the message text.
                                readerTagLost = true
                            }
                            378694237 -> {
                                val expected = arrayOfNulls<Any>(1)
                                decodeString(
                                    (AndroidCharacter.getMirror('0').code + 16735).toChar(),
                                    23 - SystemClock.elapsedRealtimeNanos().compareTo(0L),
                                    608 - TextUtils.getOffsetBefore("", 0),
                                    expected
                                )
                                if (text != (expected[0] as String).intern()) {
                                    return
                                }
                                readerTagLost = true
                            }
                            // This case and the next two set no flag, so a match reaches
                            // CardReadNotifier with notice still null.
                            633179281 -> {
                                val expected = arrayOfNulls<Any>(1)
                                decodeString(
                                    (TextUtils.lastIndexOf("", '0', 0) + 938).toChar(),
                                    TextUtils.indexOf("", '0', 0, 0) + 17,
                                    TextUtils.indexOf("", '0') + 571,
                                    expected
                                )
                                if (text != (expected[0] as String).intern()) {
                                    return
                                }
                            }
                            1305284964 -> {
                                val expected = arrayOfNulls<Any>(1)
                                decodeString(
                                    (TextUtils.indexOf("", '0', 0) + 32496).toChar(),
                                    13 - (ViewConfiguration.getEdgeSlop() shr 16),
                                    526 - View.getDefaultSize(0, 0),
                                    expected
                                )
                                if (text != (expected[0] as String).intern()) {
                                    return
                                }
                            }
                            1706389601 -> {
                                val expected = arrayOfNulls<Any>(1)
                                decodeString(
                                    (KeyEvent.keyCodeFromString("") + 57480).toChar(),
                                    (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 18,
                                    TextUtils.getCapsMode("", 0, 0) + 484,
                                    expected
                                )
                                if (text != (expected[0] as String).intern()) {
                                    val step = flowState + 57
                                    flowTurn = step % 128
                                    return
                                }
                            }
                            1736602312 -> {
                                val expected = arrayOfNulls<Any>(1)
                                decodeString(
                                    (Color.alpha(0) + 38697).toChar(),
                                    MotionEvent.axisFromString("") + 17,
                                    539 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L),
                                    expected
                                )
                                if (text != (expected[0] as String).intern()) {
                                    return
                                }
                                notice = true
                            }
                            else -> return
                        }
                        // Any matched message other than try-another-interface ends card presence
                        // before the result is reported.
                        transactionActive = false
                        if (readerTagLost) {
                            val lostLabel = arrayOfNulls<Any>(1)
                            decodeString(
                                ((Process.getThreadPriority(0) + 20) shr 6).toChar(),
                                13 - TextUtils.indexOf("", ""),
                                AudioTrack.getMaxVolume().let { if (it > 0f) 1 else if (it == 0f) 0 else -1 } + 629,
                                lostLabel
                            )
                            // The failure text is a decoded label followed by the kernel's own
                            // message.
                            notifyFailure(Failure(Failure.Error.ReaderTagLost, (lostLabel[0] as String).intern() + text))
                            return
                        }
                        // notice is true, false or null, depending on which message matched.
                        CardReadNotifier.notifyRead(notice)
                    }
                    return
                }
            }
            // Marker text toggles presence. A marker while no card is active marks a card as
            // present. A marker while a card is already active is reported as ReaderTagLost.
            if (!transactionActive) {
                val turn = flowTurn + 65
                flowState = turn % 128
                transactionActive = true
            } else {
                val lostLabel = arrayOfNulls<Any>(1)
                decodeString(
                    KeyEvent.keyCodeFromString("").toChar(),
                    View.MeasureSpec.getSize(0) + 23,
                    461 - KeyEvent.keyCodeFromString(""),
                    lostLabel
                )
                // This failure carries only the decoded label, without the message text.
                notifyFailure(Failure(Failure.Error.ReaderTagLost, (lostLabel[0] as String).intern()))
            }
        }
    }

    override fun onNotifyKernelId(kernel: Kernel?) {
        val turn = flowTurn + 81
        flowState = turn % 128
        if (turn % 2 != 0) {
            throw ArithmeticException()
        }
        // Sends the KERNEL_SELECTED span at most once per transaction. Without a stored summary it
        // returns; otherwise it records the kernel, serializes the summary with Gson and drops it.
        val info = transactionInfo ?: return
        // A null kernel is stored as the text null.
        info.updateSelectedKernel(kernel.toString())
        // Gson writes the fields under their SerializedName keys: KernelVersion, KernelInfo,
        // Amount, Currency, Type and SelectedKernel.
        val json = Gson().toJson(info)
        val kernelLabel = arrayOfNulls<Any>(1)
        decodeString(
            (ViewConfiguration.getWindowTouchSlop() shr 8).toChar(),
            ImageFormat.getBitsPerPixel(0) + 10,
            948 - TextUtils.getCapsMode("", 0, 0),
            kernelLabel
        )
        val attributes = listOf(
            TraceAttribute.KERNEL to ((kernelLabel[0] as String).intern() + kernel + ""),
            TraceAttribute.TRANSACTION_INFO to json
        )
        val companion = SpanWrapper.Companion
        (SpanWrapper.Companion.dispatch(
            arrayOf<Any?>(companion, TraceStep.KERNEL_SELECTED, TraceCategory.CARD, transactionId, attributes, false),
            -105998271, 105998272, System.identityHashCode(companion)
        ) as SpanWrapper).end()
        transactionInfo = null
        val next = flowState + 81
        flowTurn = next % 128
    }

    override fun onOnlineRequest(bs: ByteArray?): ByteArray {
        val turn = flowTurn + 55
        flowState = turn % 128
        // Answers the kernel's online request with bytes parsed from a decoded hex string. This
        // method does not read the request bytes and contacts no host.
        val response = arrayOfNulls<Any>(1)
        if (turn % 2 == 0) {
            decodeString(
                (Process.myPid() shr 22).toChar(),
                8 - TextUtils.indexOf("", "", 0),
                928 - SystemClock.elapsedRealtimeNanos().compareTo(0L),
                response
            )
        } else {
            decodeString(
                (Process.myPid() / 8).toChar(),
                107 / TextUtils.indexOf("", "", 0),
                SystemClock.elapsedRealtimeNanos().compareTo(0L) * 24322,
                response
            )
        }
        // fromHex turns the decoded text into the response bytes that are returned to the kernel.
        val bytes = SdkUtils.fromHex((response[0] as String).intern())
        val next = flowState + 3
        flowTurn = next % 128
        return bytes
    }

    override fun onTransactionFinish(result: TransactionResult?) {
        // Finish events that arrive after a cancel, failure or completion are ignored, because
        // those paths clear initialized.
        if (!initialized) {
            return
        }
        transactionActive = false
        val now = System.currentTimeMillis()
        val start = transactionStartTime
        // The duration follows the same rule as elsewhere: with no recorded start, the logged
        // duration is 0.
        val duration = now - (start ?: now)
        val durationLabel = arrayOfNulls<Any>(1)
        decodeString(
            ((ViewConfiguration.getJumpTapTimeout() shr 16) + 61525).toChar(),
            25 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
            (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 806,
            durationLabel
        )
        Logger.dispatch(
            arrayOf<Any?>((durationLabel[0] as String).intern() + duration, null, emptyArray<LogAttribute>(), 2, null),
            244827144, -244827142, 2
        )
        // PAYMENT_ACCEPTED is tracked on the end status alone, before the outcome check below.
        if (result?.transactionEndStatus == TransactionEndStatus.APPROVED ||
            result?.transactionEndStatus == TransactionEndStatus.ONLINE
        ) {
            EventTracker.instance.track(TrackedEvent.PAYMENT_ACCEPTED)
        }
        val failure: Failure
        // Maps the kernel end status to the result. Every branch except a complete approval builds
        // a Failure named after the status and reports it through notifyFailure. A null result or
        // an unlisted status falls to else and returns, leaving the callback stored.
        when (result?.transactionEndStatus) {
            TransactionEndStatus.APPROVED, TransactionEndStatus.ONLINE -> {
                // The outcome combines the card scheme, the kernel's TLV items and whether a PIN
                // was requested. Only an outcome whose isComplete holds reaches
                // completeTransaction; otherwise OutcomeStatusEndApplication is reported.
                val scheme = cardConfig?.details()?.scheme() ?: CardScheme.DEFAULT
                val tags = result?.tlvItems
                val outcome = CardReadOutcome(scheme, tags, pinRequested)
                if (outcome.isComplete()) {
                    dispatch(arrayOf<Any?>(this, outcome), -2130215348, 2130215348, System.identityHashCode(this))
                    return
                }
                val endLabel = arrayOfNulls<Any>(1)
                decodeString(
                    (Process.getGidForName("") + 28438).toChar(),
                    TypedValue.complexToFraction(0, 0f, 0f).let { if (it > 0f) 1 else if (it == 0f) 0 else -1 } + 47,
                    (ViewConfiguration.getDoubleTapTimeout() shr 16) + 831,
                    endLabel
                )
                failure = Failure(Failure.Error.OutcomeStatusEndApplication, (endLabel[0] as String).intern())
            }
            // For these statuses the failure message is the status's own name; for example,
            // DECLINED goes with OutcomeStatusDeclined.
            TransactionEndStatus.DECLINED ->
                failure = Failure(Failure.Error.OutcomeStatusDeclined, result?.transactionEndStatus.toString())
            TransactionEndStatus.TRY_ANOTHER_INTERFACE ->
                failure = Failure(Failure.Error.OutcomeStatusTryAnotherInterface, result?.transactionEndStatus.toString())
            TransactionEndStatus.TRY_AGAIN ->
                failure = Failure(Failure.Error.OutcomeStatusSelectAgain, result?.transactionEndStatus.toString())
            TransactionEndStatus.SELECT_NEXT ->
                failure = Failure(Failure.Error.OutcomeStatusSelectNext, result?.transactionEndStatus.toString())
            // COMPLETE is also delivered through notifyFailure, with the OutcomeStatusSuccess
            // error kind.
            TransactionEndStatus.COMPLETE ->
                failure = Failure(Failure.Error.OutcomeStatusSuccess, result?.transactionEndStatus.toString())
            TransactionEndStatus.END_APPLICATION -> {
                // A TRY_ANOTHER_INTERFACE message seen earlier in onDisplayText takes priority.
                // endStatus is cleared so it cannot affect a later finish.
                val previousStatus = endStatus
                val tryAnotherInterface = TransactionEndStatus.TRY_ANOTHER_INTERFACE
                if (previousStatus == tryAnotherInterface) {
                    endStatus = null
                    notifyFailure(Failure(Failure.Error.OutcomeStatusTryAnotherInterface, tryAnotherInterface.toString()))
                    return
                }
                // Otherwise the card channel's last failure and last APDU error explain the end,
                // and each is logged when present. The reported failure prefers the communication
                // failure, then the APDU error with its command, response and status word, and
                // finally a plain OutcomeStatusEndApplication.
                val channel = CardChannel
                val lastFailure: Failure? = channel.instance().lastFailure()
                val apduError: ApduError? = channel.instance().lastApduError()
                val endLabel = arrayOfNulls<Any>(1)
                decodeString(
                    (27985 - TextUtils.indexOf("", '0', 0)).toChar(),
                    (ViewConfiguration.getDoubleTapTimeout() shr 16) + 18,
                    878 - TextUtils.indexOf("", "", 0, 0),
                    endLabel
                )
                Logger.dispatch(
                    arrayOf<Any?>((endLabel[0] as String).intern(), null, emptyArray<LogAttribute>(), 2, null),
                    244827144, -244827142, 2
                )
                if (lastFailure != null) {
                    val failureLabel = arrayOfNulls<Any>(1)
                    decodeString(
                        (13344 - ImageFormat.getBitsPerPixel(0)).toChar(),
                        16 - AudioTrack.getMinVolume().let { if (it > 0f) 1 else if (it == 0f) 0 else -1 },
                        896 - (ViewConfiguration.getLongPressTimeout() shr 16),
                        failureLabel
                    )
                    Logger.dispatch(
                        arrayOf<Any?>(
                            (failureLabel[0] as String).intern() + lastFailure, null, emptyArray<LogAttribute>(), 2, null
                        ),
                        244827144, -244827142, 2
                    )
                }
                if (apduError != null) {
                    val apduLabel = arrayOfNulls<Any>(1)
                    decodeString(
                        TextUtils.getCapsMode("", 0, 0).toChar(),
                        14 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L),
                        912 - TextUtils.indexOf("", "", 0, 0),
                        apduLabel
                    )
                    val apduText = (apduLabel[0] as String).intern()
                    val command = apduError.command()
                    val response = apduError.response()
                    val separator = arrayOfNulls<Any>(1)
                    decodeString(
                        (View.resolveSizeAndState(0, 0, 0) + 28899).toChar(),
                        (ViewConfiguration.getKeyRepeatDelay() shr 16) + 3,
                        81 - View.MeasureSpec.makeMeasureSpec(0, 0),
                        separator
                    )
                    Logger.dispatch(
                        arrayOf<Any?>(
                            apduText + command + response + (separator[0] as String).intern() + apduError.statusWord(),
                            null, emptyArray<LogAttribute>(), 2, null
                        ),
                        244827144, -244827142, 2
                    )
                }
                if (lastFailure != null) {
                    val failureLabel = arrayOfNulls<Any>(1)
                    decodeString(
                        ((ViewConfiguration.getWindowTouchSlop() shr 8) + 13345).toChar(),
                        15 - ExpandableListView.getPackedPositionChild(0L),
                        (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 896,
                        failureLabel
                    )
                    failure = Failure(
                        Failure.Error.KernelRejectedCausedByCommunicationError,
                        (failureLabel[0] as String).intern() + lastFailure
                    )
                } else if (apduError != null) {
                    val apduLabel = arrayOfNulls<Any>(1)
                    decodeString(
                        (Process.myTid() shr 22).toChar(),
                        TextUtils.indexOf("", '0') + 16,
                        (ViewConfiguration.getScrollBarSize() shr 8) + 912,
                        apduLabel
                    )
                    val apduText = (apduLabel[0] as String).intern()
                    val command = apduError.command()
                    val response = apduError.response()
                    val separator = arrayOfNulls<Any>(1)
                    decodeString(
                        (28899 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).toChar(),
                        4 - Process.getElapsedCpuTime().compareTo(0L),
                        TextUtils.indexOf("", '0', 0) + 82,
                        separator
                    )
                    failure = Failure(
                        Failure.Error.KernelRejectedCausedByApduError,
                        apduText + command + response + (separator[0] as String).intern() + apduError.statusWord()
                    )
                } else {
                    failure = Failure(Failure.Error.OutcomeStatusEndApplication, result?.transactionEndStatus.toString())
                }
            }
            TransactionEndStatus.UNKNOW ->
                failure = Failure(Failure.Error.OutcomeStatusUnknown, result?.transactionEndStatus.toString())
            else -> return
        }
        notifyFailure(failure)
    }

    override fun onUpdateTagsBeforeKernelActivation(
        bs: ByteArray?,
        kernel: Kernel?,
        list: MutableList<TlvItem>
    ): MutableList<TlvItem> {
        // Logs the kernel name and the supplied bytes as hex. It then returns terminal tags chosen
        // by kernel: the PayWave set for K_PAYWAVE, and the default set for any other or a null
        // kernel. The incoming list is not read. The result is a new mutable list, so adding or
        // removing entries does not change the TerminalTags lists.
        val builder = StringBuilder()
        val kernelLabel = arrayOfNulls<Any>(1)
        decodeString(
            (KeyEvent.getMaxKeyCode() shr 16).toChar(),
            41 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
            957 - TextUtils.indexOf("", ""),
            kernelLabel
        )
        val withLabel = builder.append((kernelLabel[0] as String).intern())
        val kernelName: String?
        if (kernel == null) {
            kernelName = null
        } else {
            kernelName = kernel.name
            val turn = flowTurn + 21
            flowState = turn % 128
        }
        val withKernel = withLabel.append(kernelName)
        val separator = arrayOfNulls<Any>(1)
        decodeString(
            (28899 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L)).toChar(),
            2 - TextUtils.indexOf("", '0', 0),
            82 - AudioTrack.getMaxVolume().let { if (it > 0f) 1 else if (it == 0f) 0 else -1 },
            separator
        )
        val withSeparator = withKernel.append((separator[0] as String).intern())
        val hex: String?
        if (bs != null) {
            val turn = flowState + 47
            flowTurn = turn % 128
            if (turn % 2 == 0) {
                SdkUtils.toHex(bs)
                throw NullPointerException()
            }
            hex = SdkUtils.toHex(bs)
        } else {
            hex = null
        }
        Logger.dispatch(
            arrayOf<Any?>(withSeparator.append(hex).toString(), null, emptyArray<LogAttribute>(), 2, null),
            244827144, -244827142, 2
        )
        val tags = (if (kernel == Kernel.K_PAYWAVE) {
            TerminalTags.instance.payWaveTags()
        } else {
            TerminalTags.instance.defaultTags()
        }).toMutableList()
        // Each tag is logged as its tag bytes and value bytes in hex.
        for (item in tags) {
            val tagLabel = arrayOfNulls<Any>(1)
            decodeString(
                (Process.getElapsedCpuTime().compareTo(0L) - 1).toChar(),
                7 - Process.getGidForName(""),
                997 - MotionEvent.axisFromString(""),
                tagLabel
            )
            val tagText = (tagLabel[0] as String).intern()
            val tagHex = SdkUtils.toHex(item.tag.bytes)
            val valueLabel = arrayOfNulls<Any>(1)
            decodeString(
                ((ViewConfiguration.getScrollDefaultDelay() shr 16) + 28899).toChar(),
                3 - View.MeasureSpec.makeMeasureSpec(0, 0),
                81 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                valueLabel
            )
            val valueText = (valueLabel[0] as String).intern()
            val value = item.value
            Logger.dispatch(
                arrayOf<Any?>(
                    tagText + tagHex + valueText + SdkUtils.toHex(value), null, emptyArray<LogAttribute>(), 2, null
                ),
                244827144, -244827142, 2
            )
        }
        return tags
    }

    fun initialize(): Boolean {
        // Loads the payment SDK and checks that it answers. SoftposAPI.initialize runs only while
        // sdkLoaded is false; the firmware version and kernel list are read and logged on every
        // call. Any Exception is logged with its text and message and makes the method return
        // false, leaving sdkLoaded false. Success returns true.
        val turn = flowState + 29
        flowTurn = turn % 128
        if (turn % 2 != 0) {
            val startLog = arrayOfNulls<Any>(1)
            decodeString(
                (TypedValue.complexToFloat(0).let { if (it > 0f) 1 else if (it == 0f) 0 else -1 } + 6096).toChar(),
                Color.argb(0, 0, 0, 0) + 44,
                ViewConfiguration.getWindowTouchSlop() shr 8,
                startLog
            )
            Logger.dispatch(
                arrayOf<Any?>((startLog[0] as String).intern(), null, emptyArray<LogAttribute>(), 2, null),
                244827144, -244827142, 2
            )
        } else {
            val startLog = arrayOfNulls<Any>(1)
            decodeString(
                (6886 ushr TypedValue.complexToFloat(0).let { if (it > 0f) 1 else if (it == 0f) 0 else -1 }).toChar(),
                89 shl Color.argb(0, 0, 1, 0),
                ViewConfiguration.getWindowTouchSlop() shr 109,
                startLog
            )
            Logger.dispatch(
                arrayOf<Any?>((startLog[0] as String).intern(), null, arrayOfNulls<LogAttribute>(1), 4, null),
                244827144, -244827142, 4
            )
        }
        try {
            if (!sdkLoaded) {
                val next = flowTurn + 109
                flowState = next % 128
                // The Android context comes from ContextProvider's factory through a keyed
                // dispatch call.
                val environment = ContextProvider.factory
                SoftposAPI.initialize(
                    (ContextProvider.Factory.dispatch(
                        arrayOf<Any?>(environment), -376602673, 376602673, System.identityHashCode(environment)
                    ) as ContextProvider).context()
                )
            }
            val firmwareVersion = readFirmwareVersion()
            val firmwareLabel = arrayOfNulls<Any>(1)
            decodeString(
                (4181 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L)).toChar(),
                9 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                44 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                firmwareLabel
            )
            Logger.dispatch(
                arrayOf<Any?>(
                    (firmwareLabel[0] as String).intern() + firmwareVersion, null, emptyArray<LogAttribute>(), 2, null
                ),
                244827144, -244827142, 2
            )
            // The kernel infos are logged together as one list string.
            val kernelInfoList = listKernelInfos()
            val kernelLabel = arrayOfNulls<Any>(1)
            decodeString(
                (25379 - TextUtils.indexOf("", '0')).toChar(),
                7 - SystemClock.elapsedRealtimeNanos().compareTo(0L),
                TextUtils.indexOf("", '0', 0) + 54,
                kernelLabel
            )
            Logger.dispatch(
                arrayOf<Any?>(
                    (kernelLabel[0] as String).intern() + kernelInfoList, null, emptyArray<LogAttribute>(), 2, null
                ),
                244827144, -244827142, 2
            )
            // Set last, so it becomes true only when every step above has succeeded.
            sdkLoaded = true
        } catch (e: Exception) {
            val errorLabel = arrayOfNulls<Any>(1)
            decodeString(
                (ViewConfiguration.getTapTimeout() shr 16).toChar(),
                22 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                (Process.myPid() shr 22) + 59,
                errorLabel
            )
            val errorText = (errorLabel[0] as String).intern()
            val error = e.toString()
            val separator = arrayOfNulls<Any>(1)
            decodeString(
                (28899 - TextUtils.getOffsetBefore("", 0)).toChar(),
                SystemClock.uptimeMillis().compareTo(0L) + 2,
                81 - TextUtils.indexOf("", ""),
                separator
            )
            Logger.dispatch(
                arrayOf<Any?>(
                    errorText + error + (separator[0] as String).intern() + e.message,
                    null, emptyArray<LogAttribute>(), 2, null
                ),
                244827144, -244827142, 2
            )
            return false
        }
        val done = flowTurn + 61
        flowState = done % 128
        val doneLog = arrayOfNulls<Any>(1)
        decodeString(
            ((KeyEvent.getMaxKeyCode() shr 16) + 1244).toChar(),
            AudioTrack.getMinVolume().let { if (it > 0f) 1 else if (it == 0f) 0 else -1 } + 38,
            84 - (ViewConfiguration.getTouchSlop() shr 8),
            doneLog
        )
        Logger.dispatch(
            arrayOf<Any?>((doneLog[0] as String).intern(), null, emptyArray<LogAttribute>(), 2, null),
            244827144, -244827142, 2
        )
        return true
    }

    fun release() {
        val turn = flowState + 7
        flowTurn = turn % 128
        if (turn % 2 != 0) {
            return
        }
        throw NullPointerException()
    }

    override fun cancel() {
        val turn = flowState + 61
        flowTurn = turn % 128
        // Cancels only while a transaction is initialized. cancelTransaction clears initialized,
        // so a second cancel does nothing.
        if (initialized) {
            cancelTransaction()
            val next = flowTurn + 125
            flowState = next % 128
        }
    }

    @Throws(ExecutorException::class)
    override fun getVersions(): String {
        // Builds one string: a decoded firmware label, the UTF-8 firmware version, a decoded
        // kernels label, then the kernel infos joined with a decoded separator between a decoded
        // prefix and postfix. With kernels A and B the tail reads prefix, A, separator, B,
        // postfix. An ExecutorException from either kernel query reaches the caller.
        val firmwareVersion = readFirmwareVersion()
        val kernels = listKernelInfos()
        val quoted = ArrayList<String>(kernels.size)
        val iterator = kernels.iterator()
        while (iterator.hasNext()) {
            // Concatenating with empty strings leaves each entry unchanged.
            quoted.add("" + iterator.next() + "")
            val step = flowState + 65
            flowTurn = step % 128
        }
        val separator = arrayOfNulls<Any>(1)
        decodeString(
            (Process.myPid() shr 22).toChar(),
            3 - SystemClock.elapsedRealtimeNanos().compareTo(0L),
            122 - Gravity.getAbsoluteGravity(0, 0),
            separator
        )
        val separatorText = (separator[0] as String).intern()
        val prefix = arrayOfNulls<Any>(1)
        decodeString(
            (-1 - ImageFormat.getBitsPerPixel(0)).toChar(),
            TypedValue.complexToFraction(0, 0f, 0f).let { if (it > 0f) 1 else if (it == 0f) 0 else -1 } + 1,
            (ViewConfiguration.getDoubleTapTimeout() shr 16) + 124,
            prefix
        )
        val prefixText = (prefix[0] as String).intern()
        val postfix = arrayOfNulls<Any>(1)
        decodeString(
            (MotionEvent.axisFromString("") + 64316).toChar(),
            -TextUtils.indexOf("", '0', 0, 0),
            (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 125,
            postfix
        )
        val joined = quoted.joinToString(separatorText, prefixText, (postfix[0] as String).intern())
        val firmwareLabel = arrayOfNulls<Any>(1)
        decodeString(
            TypedValue.complexToFloat(0).let { if (it > 0f) 1 else if (it == 0f) 0 else -1 }.toChar(),
            (ViewConfiguration.getPressedStateDuration() shr 16) + 16,
            TextUtils.indexOf("", '0', 0, 0) + 127,
            firmwareLabel
        )
        val firmwareText = (firmwareLabel[0] as String).intern()
        val kernelsLabel = arrayOfNulls<Any>(1)
        decodeString(
            (Process.myTid() shr 22).toChar(),
            12 - TextUtils.lastIndexOf("", '0', 0),
            (ViewConfiguration.getJumpTapTimeout() shr 16) + 142,
            kernelsLabel
        )
        return firmwareText + firmwareVersion + (kernelsLabel[0] as String).intern() + joined + ""
    }

    override fun selectCardType(type: CardType) {
        val turn = flowState + 119
        flowTurn = turn % 128
        val label = arrayOfNulls<Any>(1)
        // Logs a fixed decoded message.
        decodeString(
            (ViewConfiguration.getLongPressTimeout() shr 16).toChar(),
            48 - TextUtils.indexOf("", "", 0),
            155 - (ViewConfiguration.getLongPressTimeout() shr 16),
            label
        )
        Logger.dispatch(
            arrayOf<Any?>((label[0] as String).intern(), null, emptyArray<LogAttribute>(), 2, null),
            244827144, -244827142, 2
        )
        val next = flowTurn + 79
        flowState = next % 128
        if (next % 2 == 0) {
            return
        }
        throw NullPointerException()
    }

    /**
     * Per-transaction summary that readCard fills and onNotifyKernelId completes with the selected
     * kernel before serializing it with Gson; the SerializedName keys set the JSON field names.
     * Equality and hashing cover all six fields, and toString prints each field after a decoded
     * label.
     */
    class CBTransactionInfo(
        @SerializedName("KernelVersion") private val kernelVersion: String,
        @SerializedName("KernelInfo") private val kernelInfo: String,
        @SerializedName("Amount") private val amount: String,
        @SerializedName("Currency") private val currency: String,
        @SerializedName("Type") private val type: String,
        @SerializedName("SelectedKernel") private var selectedKernel: String? = null
    ) {
        /**
         * Shared decoding state for toString. nameTable feeds decodeMethodName, xorKey feeds
         * decodeText and cipherKey feeds decipherText; the counters are stepped modulo 128.
         */
        companion object {
            private var nameTable: ByteArray? = null
            private var nameSeed: Int = 0
            private var cipherState: Int = 0
            private var cipherTurn: Int = 0
            private var stateCounter: Int = 0
            private var turnCounter: Int = 0
            private var xorKey: Long = 0L
            private var cipherKey: Long = 0L

            /**
             * The table and keys are set when the companion initializes, before the first decode
             * in toString.
             */
            init {
                initNameTable()
                cipherState = 0
                cipherTurn = 1
                stateCounter = 0
                turnCounter = 1
                xorKey = -5611872726063268998L
                cipherKey = -6694623879300345922L
            }

            @JvmStatic
            fun initNameTable() {
                nameTable = byteArrayOf()
                nameSeed = 101
            }

            // Decodes an encoded text through reflectively resolved helpers.
            private fun decodeText(encoded: String?, key: Int, result: Array<Any?>) {
                // Works in two passes, like decodeString. Each input char becomes a Long through a
                // reflected helper that receives the DecodeState, and that Long is combined with a
                // value derived from xorKey. The second pass narrows the Longs to chars, so a
                // five-char input yields five chars.
                val turn = cipherTurn + 81
                cipherState = turn % 128
                val source: Any?
                if (encoded == null) {
                    source = null
                } else {
                    source = encoded.toCharArray()
                    val next = cipherTurn + 109
                    cipherState = next % 128
                }
                val chars = source as CharArray
                val state = DecodeState()
                // The caller's key is stored in the state object, which the reflected helpers
                // receive along with the position.
                state.key = key
                val length = chars.size
                val values = LongArray(length)
                state.position = 0
                try {
                    while (true) {
                        val index = state.position
                        if (index >= chars.size) {
                            val output = CharArray(length)
                            state.position = 0
                            while (true) {
                                val current = state.position
                                if (current >= chars.size) {
                                    result[0] = String(output)
                                    return
                                }
                                output[current] = values[current].toInt().toChar()
                                var advance = ReflectionCache.methods[1473527017]
                                if (advance == null) {
                                    advance = (ReflectionCache.loadClass(
                                        SystemClock.uptimeMillis().compareTo(0L) + 7,
                                        56 - ImageFormat.getBitsPerPixel(0),
                                        (4072 - AndroidCharacter.getMirror('0').code).toChar()
                                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                    ReflectionCache.methods[1473527017] = advance
                                }
                                (advance as Method).invoke(null, state, state)
                            }
                        }
                        val step = cipherTurn + 75
                        cipherState = step % 128
                        if (step % 2 == 0) {
                            val ch = chars[index]
                            var toCode = ReflectionCache.methods[8487929]
                            if (toCode == null) {
                                val owner = ReflectionCache.loadClass(
                                    (ViewConfiguration.getKeyRepeatDelay() shr 16) + 8,
                                    585 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                                    TypedValue.complexToFloat(0)
                                        .let { if (it > 0f) 1 else if (it == 0f) 0 else -1 }.toChar()
                                ) as Class<*>
                                val marker: Byte = -1
                                val zero = (marker + 1).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeMethodName(marker.toInt(), zero.toShort(), (zero + 1).toShort(), name)
                                toCode = owner.getMethod(
                                    name[0] as String, Int::class.java, Any::class.java, Any::class.java
                                )
                                ReflectionCache.methods[8487929] = toCode
                            }
                            val code = (toCode as Method).invoke(null, ch.code, state, state) as Long
                            values[index] = code xor (xorKey xor -0x36e200d9f2d470d2L)
                            var advance = ReflectionCache.methods[1473527017]
                            if (advance == null) {
                                advance = (ReflectionCache.loadClass(
                                    CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                        .let { if (it > 0.0) 1 else if (it == 0.0) 0 else -1 } + 8,
                                    56 - MotionEvent.axisFromString(""),
                                    (4024 - View.MeasureSpec.makeMeasureSpec(0, 0)).toChar()
                                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                ReflectionCache.methods[1473527017] = advance
                            }
                            (advance as Method).invoke(null, state, state)
                        } else {
                            val ch = chars[index]
                            var toCode = ReflectionCache.methods[8487929]
                            if (toCode == null) {
                                val owner = ReflectionCache.loadClass(
                                    (ViewConfiguration.getFadingEdgeLength() shr 16) + 8,
                                    585 - (ViewConfiguration.getTouchSlop() shr 8),
                                    Color.green(0).toChar()
                                ) as Class<*>
                                val marker: Byte = -1
                                val zero = (marker + 1).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeMethodName(marker.toInt(), zero.toShort(), (zero + 1).toShort(), name)
                                toCode = owner.getMethod(
                                    name[0] as String, Int::class.java, Any::class.java, Any::class.java
                                )
                                ReflectionCache.methods[8487929] = toCode
                            }
                            val code = (toCode as Method).invoke(null, ch.code, state, state) as Long
                            values[index] = code or (xorKey / -3954724358866628818L)
                            var advance = ReflectionCache.methods[1473527017]
                            if (advance == null) {
                                advance = (ReflectionCache.loadClass(
                                    8 - TextUtils.getTrimmedLength(""),
                                    57 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                                    (KeyEvent.getModifierMetaStateMask().toByte() + 4025).toChar()
                                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                ReflectionCache.methods[1473527017] = advance
                            }
                            (advance as Method).invoke(null, state, state)
                        }
                    }
                } catch (e: Throwable) {
                    // Rethrows the helper's original exception instead of the
                    // InvocationTargetException wrapper, as decodeString does.
                    throw e.cause ?: e
                }
            }

            // Deciphers an encoded text through reflectively resolved helpers.
            private fun decipherText(encoded: String?, key: Int, result: Array<Any?>) {
                // CharCipher.prepare returns an array whose first four chars act as a header. Each
                // later char is XORed with header char index % 4, converted by a reflected helper
                // using its offset past the header and cipherKey, and written back in place. The
                // header is left out of the result, so a ten-char prepared array yields six chars
                // from indices 4 to 9.
                var turn = cipherState
                val first = turn + 101
                cipherTurn = first % 128
                val source: Any?
                if (encoded == null) {
                    source = null
                } else {
                    turn += 31
                    cipherTurn = turn % 128
                    if (turn % 2 == 0) {
                        encoded.toCharArray()
                        throw ArithmeticException()
                    } else {
                        source = encoded.toCharArray()
                    }
                }
                val chars = source as CharArray
                val cipher = CharCipher()
                val output = CharCipher.prepare(cipherKey xor 0x3cdf6c8890955c67L, chars, key)
                // Starting at 4 skips the header. offset is index - 4, so the first decoded char
                // has offset 0.
                cipher.index = 4
                try {
                    while (true) {
                        val index = cipher.index
                        if (index >= output.size) {
                            result[0] = String(output, 4, output.size - 4)
                            return
                        }
                        cipher.offset = index - 4
                        val offset = cipher.offset
                        val mixed = (output[index].code xor output[index % 4].code).toLong()
                        val position = offset.toLong()
                        val seedKey = cipherKey
                        var toChar = ReflectionCache.methods[-848513936]
                        if (toChar == null) {
                            val owner = ReflectionCache.loadClass(
                                AudioTrack.getMaxVolume().let { if (it > 0f) 1 else if (it == 0f) 0 else -1 } + 8,
                                (ViewConfiguration.getTapTimeout() shr 16) + 683,
                                KeyEvent.keyCodeFromString("").toChar()
                            ) as Class<*>
                            val marker: Byte = -1
                            val zero = (marker + 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeMethodName(marker.toInt(), zero.toShort(), zero.toShort(), name)
                            toChar = owner.getMethod(
                                name[0] as String, Long::class.java, Long::class.java, Long::class.java
                            )
                            ReflectionCache.methods[-848513936] = toChar
                        }
                        val decoded = (toChar as Method).invoke(null, mixed, position, seedKey) as Char
                        output[index] = decoded
                        var advance = ReflectionCache.methods[886671881]
                        if (advance == null) {
                            advance = (ReflectionCache.loadClass(
                                9 - TextUtils.indexOf("", "", 0),
                                -16777176 - Color.rgb(0, 0, 0),
                                (-1 - TextUtils.indexOf("", '0')).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methods[886671881] = advance
                        }
                        (advance as Method).invoke(null, cipher, cipher)
                        val step = cipherTurn + 21
                        cipherState = step % 128
                    }
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            // Rebuilds a reflected method name from the encoded byte table.
            private fun decodeMethodName(base: Int, size: Short, step: Short, result: Array<Any?>) {
                // Builds 1 - size * 4 bytes. The first byte is 104 - step * 38, and each later
                // byte adds the next nameTable entry. The callers in this companion pass size 0,
                // so the name is one byte and the table is not read.
                var value = 104 - step * 38
                var position = base + 4
                val length = 1 - size * 4
                val table = nameTable
                val bytes = ByteArray(length)
                val last = length - 1
                var index = 0
                if (table == null) {
                    value = position + value
                }
                while (true) {
                    position++
                    bytes[index] = value.toByte()
                    if (index == last) {
                        result[0] = String(bytes, Charsets.ISO_8859_1)
                        return
                    }
                    index++
                    value = table!![position] + value
                }
            }
        }

        /**
         * The same instance is equal at once. Otherwise the other object must be a
         * CBTransactionInfo, and every field must match by String equality; selectedKernel may be
         * null on both sides.
         */
        override fun equals(other: Any?): Boolean {
            val base = stateCounter
            val turn = base + 65
            turnCounter = turn % 128
            if (this === other) {
                val next = base + 7
                turnCounter = next % 128
                return true
            }
            if (other is CBTransactionInfo) {
                if (kernelVersion != other.kernelVersion) {
                    return false
                }
                if (kernelInfo == other.kernelInfo) {
                    if (amount != other.amount) return false
                    if (currency != other.currency) return false
                    if (type != other.type) return false
                    if (selectedKernel != other.selectedKernel) return false
                    return true
                }
            }
            return false
        }

        /**
         * Uses the usual 31-multiplier fold over the five fixed fields, then adds the selected
         * kernel's hash, or 0 when it is null, so equal objects hash equally. updateSelectedKernel
         * changes this value, so an instance should not be changed while it sits in a hash-based
         * collection.
         */
        override fun hashCode(): Int {
            val turn = stateCounter + 73
            turnCounter = turn % 128
            val base = ((((kernelVersion.hashCode() * 31 + kernelInfo.hashCode()) * 31 + amount.hashCode()) * 31 +
                currency.hashCode()) * 31 + type.hashCode()) * 31
            val selected = selectedKernel
            val selectedHash: Int
            if (selected == null) {
                selectedHash = 0
                val next = stateCounter + 39
                turnCounter = next % 128
            } else {
                selectedHash = selected.hashCode()
            }
            return base + selectedHash
        }

        /**
         * Places a decoded label before each of the six fields, in declaration order; a null
         * selectedKernel prints as null.
         */
        override fun toString(): String {
            val beforeKernelVersion = arrayOfNulls<Any>(1)
            decodeText("", ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) + 44448, beforeKernelVersion)
            val beforeKernelInfo = arrayOfNulls<Any>(1)
            decodeText("", 2203 - (ViewConfiguration.getKeyRepeatDelay() shr 16), beforeKernelInfo)
            val beforeAmount = arrayOfNulls<Any>(1)
            decodeText("", KeyEvent.keyCodeFromString("") + 27509, beforeAmount)
            val beforeCurrency = arrayOfNulls<Any>(1)
            decipherText(
                "",
                1 - PointF.length(0f, 0f).let { if (it > 0f) 1 else if (it == 0f) 0 else -1 },
                beforeCurrency
            )
            val beforeType = arrayOfNulls<Any>(1)
            decodeText("", (ViewConfiguration.getTouchSlop() shr 8) + 50261, beforeType)
            val beforeSelectedKernel = arrayOfNulls<Any>(1)
            decipherText("", ViewConfiguration.getZoomControlsTimeout().compareTo(0L), beforeSelectedKernel)
            val text = (beforeKernelVersion[0] as String).intern() + kernelVersion +
                (beforeKernelInfo[0] as String).intern() + kernelInfo +
                (beforeAmount[0] as String).intern() + amount +
                (beforeCurrency[0] as String).intern() + currency +
                (beforeType[0] as String).intern() + type +
                (beforeSelectedKernel[0] as String).intern() + selectedKernel + ""
            val turn = stateCounter + 71
            turnCounter = turn % 128
            return text
        }

        /**
         * Sets the only mutable field. onNotifyKernelId calls it right before serializing, so the
         * JSON includes the chosen kernel.
         */
        fun updateSelectedKernel(value: String?) {
            val turn = stateCounter + 71
            turnCounter = turn % 128
            val even = turn % 2 == 0
            selectedKernel = value
            if (!even) {
                return
            }
            throw NullPointerException()
        }
    }
}
