package com.cysafen.cbp.sps.sdk

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.CardType
import com.cysafen.cbp.sps.sdk.common.DeviceInfoAndLocation
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.KernelName
import com.cysafen.cbp.sps.sdk.common.LocationData
import com.cysafen.cbp.sps.sdk.common.PaymentMethod
import com.cysafen.cbp.sps.sdk.common.PublicAttestationStateWrapper
import com.cysafen.cbp.sps.sdk.common.TransactionCurrency
import com.cysafen.cbp.sps.sdk.common.TransactionOutcome
import com.cysafen.cbp.sps.sdk.entryPoint.EntryPoints
import com.cysafen.cbp.sps.sdk.stateMachine.StateMachine
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper
import core.ActivityResults
import core.AppBinder
import core.AttestationManager
import core.CharCursor
import core.Configuration
import core.ContextProvider
import core.CurrencyProvider
import core.DeviceIdentity
import core.DeviceStatus
import core.DndManager
import core.HiddenClassLoader
import core.IntegrityChecks
import core.KeyLock
import core.LocationPermissions
import core.LogField
import core.LogSeverity
import core.PairCipherState
import core.PaymentSession
import core.SdkBootstrap
import core.SdkLogger
import core.SecureStoredValue
import core.ShortCipherState
import core.SpanEvents
import core.SpanKinds
import core.StorageKeys
import core.StoredValue
import core.TeeKeys
import core.TerminalSettings
import core.Trace
import core.Tracing
import java.lang.reflect.Method
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object SoftPOS {

    private const val KEY_MASK = -0x564B4CF298B45447L

    // Data used to decode the obfuscated strings of this class.
    private val pairGridWidthSeed: Char = '\uc95f'
    private val pairGrid: CharArray? = charArrayOf()
    private val tableChars: CharArray? = charArrayOf()
    private val methodNameBytes: ByteArray? = byteArrayOf()
    private val methodNameSeed: Int = 64

    // Data used to decode the messages logged after a remote attestation.
    private val attestationNameBytes: ByteArray? = byteArrayOf()
    private val attestationNameSeed: Int = 197
    private val attestationShorts: ShortArray? = null
    private val attestationBytes: ByteArray? = byteArrayOf()
    private val attestationOffsetKey: Int = 1845340471
    private val attestationLengthKey: Int = 1733012356
    private val attestationStepKey: Int = 941672487

    internal val dispatcherDefault: CoroutineDispatcher = Dispatchers.Default

    /**
     * Localized strings provided by the information data source.
     */
    private var information: MutableMap<InformationDataSource.LocalizedStringId, String> = mutableMapOf()

    /**
     * Decodes a string encoded by pairs of characters over a character grid.
     */
    private fun decodePairs(length: Int, offset: Byte, encoded: String?, out: Array<Any?>) {
        try {
            val input = encoded?.toCharArray()
            val state = PairCipherState()
            var grid = pairGrid
            if (grid != null) {
                val mapped = CharArray(grid.size)
                for (index in grid.indices) {
                    var method = HiddenClassLoader.methodCache[-163801622]
                    if (method == null) {
                        val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val type = HiddenClassLoader.load(
                            9 - View.MeasureSpec.getSize(0),
                            576 - Gravity.getAbsoluteGravity(0, 0),
                            (java.lang.Long.signum(timeout) - 1).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        methodName(19, -1, 0, name)
                        method = type.getMethod(name[0] as String, Integer.TYPE)
                        HiddenClassLoader.methodCache[-163801622] = method
                    }
                    mapped[index] = (method as Method).invoke(null, grid[index].code) as Char
                }
                grid = mapped
            }
            var widthMethod = HiddenClassLoader.methodCache[-163801622]
            if (widthMethod == null) {
                val packed = ExpandableListView.getPackedPositionForChild(0, 0)
                val type = HiddenClassLoader.load(
                    java.lang.Long.signum(packed) + 10,
                    576 - (ViewConfiguration.getScrollBarSize() shr 8),
                    (ViewConfiguration.getFadingEdgeLength() shr 16).toChar()
                ) as Class<*>
                val name = arrayOfNulls<Any>(1)
                methodName(19, -1, 0, name)
                widthMethod = type.getMethod(name[0] as String, Integer.TYPE)
                HiddenClassLoader.methodCache[-163801622] = widthMethod
            }
            val width = ((widthMethod as Method).invoke(null, pairGridWidthSeed.code) as Char).code
            val output = CharArray(length)
            val pairEnd: Int
            if (length % 2 != 0) {
                pairEnd = length - 1
                output[pairEnd] = (input!![pairEnd].code - offset).toChar()
            } else {
                pairEnd = length
            }
            if (pairEnd > 1) {
                state.position = 0
                while (true) {
                    val position = state.position
                    if (position >= pairEnd) {
                        break
                    }
                    val first = input!![position]
                    state.firstChar = first
                    val second = input[position + 1]
                    state.secondChar = second
                    if (first == second) {
                        output[position] = (first.code - offset).toChar()
                        output[position + 1] = (second.code - offset).toChar()
                    } else {
                        val objectType = Any::class.java
                        val intType = Integer.TYPE
                        var columnMethod = HiddenClassLoader.methodCache[-2131731499]
                        if (columnMethod == null) {
                            val type = HiddenClassLoader.load(
                                (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 9,
                                (Process.getThreadPriority(0) + 20 shr 6) + 299,
                                (TextUtils.indexOf("", '0', 0) + 1).toChar()
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            methodName(10, -1, 0, name)
                            columnMethod = type.getMethod(
                                name[0] as String,
                                objectType, objectType, intType, objectType, objectType, intType,
                                objectType, objectType, intType, objectType, objectType, intType, objectType
                            )
                            HiddenClassLoader.methodCache[-2131731499] = columnMethod
                        }
                        val column = (columnMethod as Method).invoke(
                            null,
                            state, state, width, state, state, width, state, state, width, state, state, width, state
                        ) as Int
                        val secondColumn = state.secondColumn
                        if (column == secondColumn) {
                            var indexMethod = HiddenClassLoader.methodCache[821260571]
                            if (indexMethod == null) {
                                val value = TypedValue.complexToFloat(0)
                                val otherValue = TypedValue.complexToFloat(0)
                                val type = HiddenClassLoader.load(
                                    8 - (if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1),
                                    View.resolveSize(0, 0) + 49,
                                    (if (otherValue > 0.0f) 1 else if (otherValue == 0.0f) 0 else -1).toChar()
                                ) as Class<*>
                                indexMethod = type.getMethod(
                                    "",
                                    objectType, objectType, intType, intType, objectType, objectType,
                                    intType, intType, objectType, intType, objectType
                                )
                                HiddenClassLoader.methodCache[821260571] = indexMethod
                            }
                            val firstIndex = (indexMethod as Method).invoke(
                                null,
                                state, state, width, width, state, state, width, width, state, width, state
                            ) as Int
                            val secondIndex = state.secondRow * width + state.secondColumn
                            val current = state.position
                            output[current] = grid!![firstIndex]
                            output[current + 1] = grid[secondIndex]
                        } else {
                            val firstRow = state.firstRow
                            val secondRow = state.secondRow
                            if (firstRow == secondRow) {
                                state.firstColumn = (state.firstColumn + width - 1) % width
                                state.secondColumn = (secondColumn + width - 1) % width
                                val current = state.position
                                output[current] = grid!![firstRow * width + state.firstColumn]
                                output[current + 1] = grid[secondRow * width + state.secondColumn]
                            } else {
                                val secondIndex = secondRow * width + state.firstColumn
                                val current = state.position
                                output[current] = grid!![firstRow * width + secondColumn]
                                output[current + 1] = grid[secondIndex]
                            }
                        }
                    }
                    state.position += 2
                }
            }
            for (index in 0 until length) {
                output[index] = (output[index].code xor 0x359a).toChar()
            }
            out[0] = String(output)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }

    /**
     * Decodes a string from a slice of the character table.
     */
    private fun decodeTable(encoded: String?, reverse: Boolean, params: IntArray, out: Array<Any?>) {
        try {
            val flags = encoded?.toByteArray(charset(""))
            val cursor = CharCursor()
            val start = params[0]
            val count = params[1]
            val shift = params[2]
            val rotation = params[3]
            var table = tableChars
            if (table != null) {
                val mapped = CharArray(table.size)
                for (index in table.indices) {
                    var method = HiddenClassLoader.methodCache[-554084047]
                    if (method == null) {
                        val distance = PointF.length(0.0f, 0.0f)
                        val type = HiddenClassLoader.load(
                            (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 9,
                            646 - Color.argb(0, 0, 0, 0),
                            (8975 - (if (distance > 0.0f) 1 else if (distance == 0.0f) 0 else -1)).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        methodName(6, -1, 0, name)
                        method = type.getMethod(name[0] as String, Integer.TYPE)
                        HiddenClassLoader.methodCache[-554084047] = method
                    }
                    mapped[index] = (method as Method).invoke(null, table[index].code) as Char
                }
                table = mapped
            }
            var chars = CharArray(count)
            System.arraycopy(table, start, chars, 0, count)
            if (flags != null) {
                val decoded = CharArray(count)
                cursor.index = 0
                var previous = '\u0000'
                while (true) {
                    val index = cursor.index
                    if (index >= count) {
                        chars = decoded
                        break
                    }
                    if (flags[index].toInt() == 1) {
                        var method = HiddenClassLoader.methodCache[1862689285]
                        if (method == null) {
                            val type = HiddenClassLoader.load(
                                TextUtils.getOffsetAfter("", 0) + 8,
                                (ViewConfiguration.getEdgeSlop() shr 16) + 291,
                                (Process.getThreadPriority(0) + 20 shr 6).toChar()
                            ) as Class<*>
                            val nameSeed = methodNameBytes!!.size.toByte()
                            val nameStart = (nameSeed - 5).toByte()
                            val name = arrayOfNulls<Any>(1)
                            methodName(nameSeed, nameStart.toInt(), (nameStart + 1).toByte().toInt(), name)
                            method = type.getMethod(name[0] as String, Integer.TYPE, Integer.TYPE)
                            HiddenClassLoader.methodCache[1862689285] = method
                        }
                        decoded[index] = (method as Method).invoke(null, chars[index].code, previous.code) as Char
                    } else {
                        var method = HiddenClassLoader.methodCache[555554807]
                        if (method == null) {
                            val type = HiddenClassLoader.load(
                                7 - TextUtils.lastIndexOf("", '0', 0, 0),
                                451 - ExpandableListView.getPackedPositionType(0L),
                                ((ViewConfiguration.getEdgeSlop() shr 16) + 58065).toChar()
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            methodName(0, -1, 0, name)
                            method = type.getMethod(name[0] as String, Integer.TYPE, Integer.TYPE)
                            HiddenClassLoader.methodCache[555554807] = method
                        }
                        decoded[index] = (method as Method).invoke(null, chars[index].code, previous.code) as Char
                    }
                    previous = decoded[cursor.index]
                    var advanceMethod = HiddenClassLoader.methodCache[-1100159295]
                    if (advanceMethod == null) {
                        val type = HiddenClassLoader.load(
                            9 - Drawable.resolveOpacity(0, 0),
                            Color.alpha(0) + 90,
                            (Color.red(0) + 44116).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        methodName(1, -1, 0, name)
                        advanceMethod = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        HiddenClassLoader.methodCache[-1100159295] = advanceMethod
                    }
                    (advanceMethod as Method).invoke(null, cursor, cursor)
                }
            }
            if (rotation > 0) {
                val copy = CharArray(count)
                System.arraycopy(chars, 0, copy, 0, count)
                val split = count - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            if (reverse) {
                val reversed = CharArray(count)
                var index = 0
                while (true) {
                    cursor.index = index
                    index = cursor.index
                    if (index >= count) {
                        break
                    }
                    reversed[index] = chars[count - index - 1]
                    index++
                }
                chars = reversed
            }
            if (shift > 0) {
                var index = 0
                while (true) {
                    cursor.index = index
                    index = cursor.index
                    if (index >= count) {
                        break
                    }
                    chars[index] = (chars[index].code - params[2]).toChar()
                    index++
                }
            }
            out[0] = String(chars)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }

    /**
     * Builds the name of a hidden method from the method name bytes.
     */
    private fun methodName(seed: Byte, start: Int, count: Int, out: Array<Any?>) {
        var index = start + 4
        val bytes = methodNameBytes
        val size = count * 4 + 1
        var value = 121 - seed
        val result = ByteArray(size)
        val last = size - 1
        if (bytes == null) {
            value = -index + last
        }
        var position = 0
        while (true) {
            index++
            result[position] = value.toByte()
            if (position == last) {
                out[0] = String(CharArray(size) { (result[it].toInt() and 0xff).toChar() })
                return
            }
            position++
            value = -bytes!![index] + value
        }
    }

    /**
     * Decodes a message logged after a remote attestation.
     */
    private fun decodeAttestationMessage(
        seed: Int,
        offset: Int,
        adjust: Short,
        mask: Byte,
        lengthMarker: Int,
        out: Array<Any?>
    ) {
        val state = ShortCipherState()
        val builder = StringBuilder()
        try {
            var lengthMethod = HiddenClassLoader.methodCache[-2096517781]
            if (lengthMethod == null) {
                val threadTime = SystemClock.currentThreadTimeMillis()
                val type = HiddenClassLoader.load(
                    10 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1),
                    31 - View.MeasureSpec.getSize(0),
                    Drawable.resolveOpacity(0, 0).toChar()
                ) as Class<*>
                lengthMethod = type.getMethod("", Integer.TYPE, Integer.TYPE)
                HiddenClassLoader.methodCache[-2096517781] = lengthMethod
            }
            var length = (lengthMethod as Method).invoke(null, lengthMarker, attestationLengthKey) as Int
            val fromTable = length == -1
            if (fromTable) {
                var bytes = attestationBytes
                if (bytes != null) {
                    val mapped = ByteArray(bytes.size)
                    var index = 0
                    while (index < bytes.size) {
                        var byteMethod = HiddenClassLoader.methodCache[653617649]
                        if (byteMethod == null) {
                            val value = TypedValue.complexToFloat(0)
                            val type = HiddenClassLoader.load(
                                (if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1) + 9,
                                476 - MotionEvent.axisFromString(""),
                                (ViewConfiguration.getWindowTouchSlop() shr 8).toChar()
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            attestationMethodName(0, 0, 0, name)
                            byteMethod = type.getMethod(name[0] as String, Integer.TYPE)
                            HiddenClassLoader.methodCache[653617649] = byteMethod
                        }
                        mapped[index] = (byteMethod as Method).invoke(null, bytes[index].toInt()) as Byte
                        index++
                    }
                    bytes = mapped
                }
                if (bytes == null) {
                    length = ((attestationShorts!![offset + (attestationOffsetKey.toLong() xor KEY_MASK).toInt()]
                        .toLong() xor KEY_MASK).toInt().toShort() +
                        (attestationLengthKey.toLong() xor KEY_MASK).toInt()).toShort().toInt()
                } else {
                    val table = attestationBytes
                    var indexMethod = HiddenClassLoader.methodCache[-2096517781]
                    if (indexMethod == null) {
                        val elapsed = SystemClock.elapsedRealtime()
                        val type = HiddenClassLoader.load(
                            9 - (ViewConfiguration.getScrollBarSize() shr 8),
                            32 - java.lang.Long.signum(elapsed),
                            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar()
                        ) as Class<*>
                        indexMethod = type.getMethod("", Integer.TYPE, Integer.TYPE)
                        HiddenClassLoader.methodCache[-2096517781] = indexMethod
                    }
                    val tableIndex = (indexMethod as Method).invoke(null, offset, attestationOffsetKey) as Int
                    length = ((table!![tableIndex].toLong() xor KEY_MASK).toInt().toByte() +
                        (attestationLengthKey.toLong() xor KEY_MASK).toInt()).toByte().toInt()
                }
            }
            if (length > 0) {
                val start = offset + length - 2 + (attestationOffsetKey.toLong() xor KEY_MASK).toInt()
                state.position = start + if (fromTable) 1 else 0
                var appendMethod = HiddenClassLoader.methodCache[-2063126493]
                if (appendMethod == null) {
                    val distance = PointF.length(0.0f, 0.0f)
                    val type = HiddenClassLoader.load(
                        View.MeasureSpec.makeMeasureSpec(0, 0) + 9,
                        81 - (if (distance > 0.0f) 1 else if (distance == 0.0f) 0 else -1),
                        (TextUtils.indexOf("", '0', 0) + 42287).toChar()
                    ) as Class<*>
                    val nameSeed = (attestationNameSeed and 3).toByte()
                    val nameStart = (nameSeed - 1).toByte()
                    val name = arrayOfNulls<Any>(1)
                    attestationMethodName(nameSeed.toInt(), nameStart.toInt(), nameStart, name)
                    appendMethod = type.getMethod(
                        name[0] as String,
                        Any::class.java, Integer.TYPE, Integer.TYPE, Any::class.java
                    )
                    HiddenClassLoader.methodCache[-2063126493] = appendMethod
                }
                val appended = (appendMethod as Method).invoke(null, state, seed, attestationStepKey, builder)
                (appended as StringBuilder).append(state.current)
                state.previous = state.current
                var bytes = attestationBytes
                if (bytes != null) {
                    val mapped = ByteArray(bytes.size)
                    for (index in bytes.indices) {
                        mapped[index] = (bytes[index].toLong() xor KEY_MASK).toInt().toByte()
                    }
                    bytes = mapped
                }
                val useBytes = bytes != null
                state.counter = 1
                while (state.counter < length) {
                    if (!useBytes) {
                        val value = (attestationShorts!![state.position--].toLong() xor KEY_MASK).toInt().toShort()
                        state.current = (state.previous.code + ((value + adjust).toShort().toInt() xor mask.toInt())).toChar()
                    } else {
                        val value = (attestationBytes!![state.position--].toLong() xor KEY_MASK).toInt().toByte()
                        state.current = (state.previous.code + ((value + adjust).toByte().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.counter++
                }
            }
            out[0] = builder.toString()
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }

    /**
     * Builds the name of a hidden method used by the attestation message decoding.
     */
    private fun attestationMethodName(seed: Int, start: Int, count: Byte, out: Array<Any?>) {
        val bytes = attestationNameBytes
        var value = 119 - seed * 52
        var index = 4 - start * 2
        val size = count * 3 + 1
        val result = ByteArray(size)
        var position = -1
        val last = size - 1
        if (bytes == null) {
            value += -index
            index++
        }
        while (true) {
            position++
            result[position] = value.toByte()
            if (position == last) {
                out[0] = String(CharArray(size) { (result[it].toInt() and 0xff).toChar() })
                return
            }
            val next = bytes!![index]
            index++
            value += -next
        }
    }

    /**
     * Associates the payment platform merchant identifier to the SDK.
     *
     * @param timeoutSeconds: the timeout in seconds
     * @param merchantId: the merchant identifier
     * @param callback: The callback to be notified.
     * @param reqId: The request identifier to trace SPS and PP logs
     */
    fun associateMerchant(
        timeoutSeconds: Int,
        merchantId: String?,
        callback: Callback,
        reqId: String? = null,
    ) {
        StateMachine.process(
            EntryPoints::associateMerchant,
            callback,
            timeoutSeconds,
            merchantId,
            reqId
        )
    }


    /**
     * Binds the SDK to the Android application. Should be called with a display callback, if any.
     *
     * @param context: Application context
     * @param callback: The display callback to be notified of state changes in order to display updates.
     * @param reqId: The request identifier to trace SPS and PP logs
     */
    fun bind(
        context: Context,
        callback: Callback,
        reqId: String? = null,
    ) {
        val factory = ContextProvider.factory
        (ContextProvider.Factory.dispatch(
            arrayOf<Any?>(factory), -376602673, 376602673, System.identityHashCode(factory)
        ) as ContextProvider).setContext(context)
        AppBinder.attach(context)
        StateMachine.process(EntryPoints::bind, BindWrappedCallback(callback, reqId ?: ""), reqId)
    }

    /**
     * Requests a remote attestation and logs its outcome.
     */
    internal fun makeRemoteAttestation(reqId: String?) {
            AttestationManager.shared.makeRemoteAttestation(reqId, object : Callback {
                override fun failure(failure: Failure) {
                    val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                    val out = arrayOfNulls<Any>(1)
                    decodeAttestationMessage(
                        KeyEvent.getModifierMetaStateMask().toByte() - 1600873308,
                        -179700348 - (ViewConfiguration.getTapTimeout() shr 16),
                        (-122 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1)).toShort(),
                        View.resolveSizeAndState(0, 0, 0).toByte(),
                        View.combineMeasuredStates(0, 0) - 42,
                        out
                    )
                    SdkLogger.dispatch(
                        arrayOf<Any?>((out[0] as String).intern() + failure, null, arrayOfNulls<LogField>(0), 2, null),
                        244827144, -244827142, 2
                    )
                }

                override fun success(result: Any?) {
                    val out = arrayOfNulls<Any>(1)
                    decodeAttestationMessage(
                        (ViewConfiguration.getMaximumFlingVelocity() shr 16) - 1600873309,
                        -179700366 - Color.blue(0),
                        (84 - (ViewConfiguration.getKeyRepeatDelay() shr 16)).toShort(),
                        (-1 - KeyEvent.getModifierMetaStateMask().toByte()).toByte(),
                        Color.red(0) - 42,
                        out
                    )
                    SdkLogger.dispatch(
                        arrayOf<Any?>((out[0] as String).intern(), null, arrayOfNulls<LogField>(0), 2, null),
                        244827144, -244827142, 2
                    )
                }
            })
    }

    /**
     * Runs the attestation that the SDK owes in AttestationRequired, under the given span.
     */
    internal fun attestSpan(span: SpanWrapper, callback: Callback) {
        AttestationManager.shared.requestAttestation(span.getTraceId(), callback)
    }


    /**
     * Cancels a payment pre-authorization.
     *
     * @param transactionId: The transaction identifier.
     * @param correlationId: The remote payment identifier provided by the merchant server
     * @param callback: The callback to be notified of the result.
     * @param reqId: The request identifier to trace SPS and PP logs
     */
    fun cancelPreAuthorization(
        transactionId: TransactionOutcome,
        correlationId: Int?,
        callback: Callback,
        reqId: String? = null,
    ) {

        StateMachine.process(
            EntryPoints::cancelPreAuth,
            callback,
            transactionId,
            correlationId,
            reqId
        )
    }


    /**
     * Cancels a remote payment identified by its correlation identifier.
     *
     * @param correlationId: The remote payment identifier provided by the merchant server
     * @param callback: The callback to be notified of the result.
     */
    fun cancelRemotePayment(
        correlationId: String,
        callback: Callback,
    ) {
        StateMachine.process(
            EntryPoints::cancelRemotePayment,
            callback,
            correlationId
        )
    }


    /**
     * Attempts to cancel an ongoing transaction.
     *
     * @param transactionId: The transaction identifier.
     * @param correlationId: The remote payment identifier provided by the merchant server
     * @param reqId: The request identifier to trace SPS and PP logs
     * @param callback: The callback to be notified of the result.
     */
    fun cancelTransaction(
        transactionId: TransactionOutcome,
        correlationId: Int?,
        reqId: String?,
        callback: Callback,
        localizationHeader: String? = null
    ) {
        Trace.shared.setReqId(correlationId, reqId)
        StateMachine.process(
            EntryPoints::cancelTransaction,
            callback,
            transactionId,
            correlationId,
            localizationHeader
        )
    }


    /**
     * Checks to see if the device and payment product are eligible for the service.
     *
     * @param callback: The callback to be notified of the result.
     * @param locationData: User's location information
     * @param reqId: The request identifier to trace SPS and PP logs
     */
    fun checkEligibility(
        callback: Callback,
        locationData: LocationData,
        reqId: String? = null,
    ) {
        StateMachine.process(
            EntryPoints::checkEligibility,
            CheckEligibilityCallback(callback),
            locationData.serialized(),
            reqId
        )
    }

    /**
     * Closes tracing.
     */
    fun closeTracing(traceSdkReadyEvent: Boolean, traceSdkDestroyEvent: Boolean) {
        val factory = Tracing.factory
        (Tracing.Factory.dispatch(
            arrayOf<Any?>(factory), -936127668, 936127668, System.identityHashCode(factory)
        ) as Tracing).close(traceSdkReadyEvent, traceSdkDestroyEvent)
    }


    /**
     * Completes the payment pre-authorization.
     *
     * @param transactionId: The transaction identifier.
     * @param amount: The amount.
     * @param correlationId: The remote payment identifier provided by the merchant server
     * @param callback: The callback to be notified of the result.
     * @param reqId: The request identifier to trace SPS and PP logs
     */
    fun completePreAuthorization(
        transactionId: TransactionOutcome,
        amount: Long,
        correlationId: Int?,
        callback: Callback,
        reqId: String? = null,
    ) {

        StateMachine.process(
            EntryPoints::completePreAuth,
            callback,
            transactionId,
            amount,
            correlationId,
            reqId
        )
    }


    /**
     * Gets current transaction currency.
     */
    fun currency(): TransactionCurrency = CurrencyProvider.shared.currency()


    /**
     * Gets current host URL.
     * @return The current host URL.
     */
    fun currentHost(): String {
        var host = Configuration.dispatch(
            arrayOf<Any?>(Configuration.shared, Configuration.Key.HOST),
            291433898, -291433898, System.currentTimeMillis().toInt()
        ) as String
        try {
            val entry = StoredValue(StorageKeys.Sdk.Host())
            entry.load()
            val stored = entry.stringValue()
            if (stored != null) {
                host = stored
            }
        } catch (e: Exception) {
            val distance = PointF.length(0.0f, 0.0f)
            val out = arrayOfNulls<Any>(1)
            decodePairs(
                34 - View.resolveSizeAndState(0, 0, 0),
                ((if (distance > 0.0f) 1 else if (distance == 0.0f) 0 else -1) + 28).toByte(),
                "",
                out
            )
            SdkLogger.dispatch(
                arrayOf<Any?>((out[0] as String).intern() + e, LogSeverity.Levels.ERROR, arrayOfNulls<LogField>(0)),
                1002535177, -1002535176, System.currentTimeMillis().toInt()
            )
        }
        return host
    }

    /**
     * Gets attestation result.
     * @return The wrapped attestation state.
     */

    val attestationState: PublicAttestationStateWrapper
        get() = AttestationManager.shared.state()


    /**
     * Gets current available payment methods.
     */
    val availablePaymentMethods: List<PaymentMethod>?
        get() {
            if (StateMachine.currentState.ordinal < StateMachine.State.Configured.ordinal) {
                return null
            }
            try {
                val entry: StoredValue = SecureStoredValue(StorageKeys.Sdk.PaymentMethods())
                entry.load()
                val rawValue = entry.stringValue()
                if (rawValue == null) {
                    val out = arrayOfNulls<Any>(1)
                    decodeTable(null, true, intArrayOf(), out)
                    SdkLogger.dispatch(
                        arrayOf<Any?>((out[0] as String).intern(), LogSeverity.Levels.ERROR, arrayOfNulls<LogField>(0)),
                        1002535177, -1002535176, System.currentTimeMillis().toInt()
                    )
                    return emptyList()
                }
                val companion = PaymentMethod.Companion
                @Suppress("UNCHECKED_CAST")
                return PaymentMethod.Companion.dispatch(
                    arrayOf<Any?>(companion, rawValue), -821112255, 821112257, System.identityHashCode(companion)
                ) as List<PaymentMethod>
            } catch (e: Exception) {
                val out = arrayOfNulls<Any>(1)
                decodeTable(null, true, intArrayOf(), out)
                SdkLogger.dispatch(
                    arrayOf<Any?>((out[0] as String).intern() + e, LogSeverity.Levels.ERROR, arrayOfNulls<LogField>(0)),
                    1002535177, -1002535176, System.currentTimeMillis().toInt()
                )
            }
            return emptyList()
        }


    /**
     * Returns the current SDK state value.
     */
    val currentState: StateMachine.State
        get() = StateMachine.currentState


    /**
     *  Gets the current device unique identifier.
     */
    val deviceId: String
        get() = DeviceIdentity.shared.deviceId()


    /**
     * Gets the current device information (OS version etc) and location (part of it)
     */
    val deviceInfoAndLocation: DeviceInfoAndLocation
        get() = DeviceInfoAndLocation.Companion.make()


    /**
     * Retrieves diagnostic information.
     */
    fun getDiagnostic(context: Context): String {
        val factory = DeviceStatus.factory
        return (DeviceStatus.Factory.dispatch(
            arrayOf<Any?>(factory), -2098774168, 2098774168, System.identityHashCode(factory)
        ) as DeviceStatus).diagnostic(context, false)
    }


    /**
     *  Gets the list of enabled kernels.
     */
    val enabledKernels: List<KernelName>
        get() = TerminalSettings.shared.enabledKernels()


    /**
     * Gets the locally computed integrity checks of the SDK.
     */
    fun getLocalChecks(callback: Callback) {
        if (!Configuration.shared.localChecksEnabled()) {
            callback.success(null)
            return
        }

        try {
            val onChecksDone: (List<Pair<String, Boolean>>) -> Unit = { callback.success(it) }
            val factory = ContextProvider.factory
            val context = (ContextProvider.Factory.dispatch(
                arrayOf<Any?>(factory), -376602673, 376602673, System.identityHashCode(factory)
            ) as ContextProvider).context()
            val result = ArrayList<Pair<String, Boolean>>()

            val label1 = arrayOfNulls<Any>(1)
            decodeTable("", true, intArrayOf(), label1)
            result.add((label1[0] as String).intern() to IntegrityChecks.PrimaryCheck.shared.check())

            val label2 = arrayOfNulls<Any>(1)
            decodeTable("", false, intArrayOf(), label2)
            result.add((label2[0] as String).intern() to IntegrityChecks.SecondaryCheck.shared.check())

            val label3 = arrayOfNulls<Any>(1)
            decodePairs(
                (ViewConfiguration.getLongPressTimeout() shr 16) + 16,
                (ExpandableListView.getPackedPositionType(0L) + 53).toByte(),
                "",
                label3
            )
            result.add((label3[0] as String).intern() to IntegrityChecks.TertiaryCheck.shared.verify())

            val label4 = arrayOfNulls<Any>(1)
            decodeTable("", false, intArrayOf(), label4)
            result.add((label4[0] as String).intern() to IntegrityChecks.QuaternaryCheck.shared.check())

            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            val label5 = arrayOfNulls<Any>(1)
            decodePairs(
                (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 12,
                (77 - View.MeasureSpec.makeMeasureSpec(0, 0)).toByte(),
                "",
                label5
            )
            val firstContextCheck = IntegrityChecks.FirstContextCheck.shared
            result.add(
                (label5[0] as String).intern() to (IntegrityChecks.FirstContextCheck.dispatch(
                    arrayOf<Any?>(firstContextCheck, context), -618682142, 618682142,
                    System.identityHashCode(firstContextCheck)
                ) as Boolean)
            )

            val label6 = arrayOfNulls<Any>(1)
            decodeTable("", false, intArrayOf(), label6)
            val secondContextCheck = IntegrityChecks.SecondContextCheck.shared
            result.add(
                (label6[0] as String).intern() to (IntegrityChecks.SecondContextCheck.dispatch(
                    arrayOf<Any?>(secondContextCheck, context), -2074904221, 2074904221,
                    System.identityHashCode(secondContextCheck)
                ) as Boolean)
            )

            val label7 = arrayOfNulls<Any>(1)
            decodePairs(
                19 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                (java.lang.Long.signum(SystemClock.elapsedRealtimeNanos()) + 35).toByte(),
                "",
                label7
            )
            val thirdContextCheck = IntegrityChecks.ThirdContextCheck.shared
            result.add(
                (label7[0] as String).intern() to (IntegrityChecks.ThirdContextCheck.dispatch(
                    arrayOf<Any?>(thirdContextCheck, context), 2047599123, -2047599123,
                    System.identityHashCode(thirdContextCheck)
                ) as Boolean)
            )

            onChecksDone(result)
            // Notifies and clears the listeners waiting for the checks.
            val listeners = IntegrityChecks.listeners()
            IntegrityChecks.dispatch(
                arrayOf<Any?>(ArrayList<Any?>()), 692676698, -692676698, System.currentTimeMillis().toInt()
            )
            IntegrityChecks.setRequested(false)
            for (listener in listeners) {
                @Suppress("UNCHECKED_CAST")
                (listener as (Any?) -> Any?).invoke(result)
            }
        } catch (e: java.lang.Exception) {
            val out = arrayOfNulls<Any>(1)
            decodeTable("", true, intArrayOf(), out)
            callback.failure(
                Failure(
                    Failure.Error.SecurityCompromised,
                    (out[0] as String).intern() + e
                )
            )
        }
    }


    /**
     * Gets merchant name and location.
     */
    val merchantNameAndLocation: String?
        get() = TerminalSettings.shared.merchantNameAndLocation()

    /**
     * Gets the list of available hosts if multiple hosts has been configured in the setConfig().
     */
    val multipleHosts: List<String>?
        get() {
            val hostDefined = Configuration.dispatch(
                arrayOf<Any?>(Configuration.shared, Configuration.Key.MULTI_HOST_ENABLED),
                291433898, -291433898, System.currentTimeMillis().toInt()
            ) as Boolean
            return if (hostDefined) {
                val hosts = Configuration.dispatch(
                    arrayOf<Any?>(Configuration.shared, Configuration.Key.HOSTS),
                    291433898, -291433898, System.currentTimeMillis().toInt()
                ) as String
                val value = TypedValue.complexToFloat(0)
                val separator = arrayOfNulls<Any>(1)
                decodePairs(
                    1 - (if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1),
                    (92 - View.resolveSize(0, 0)).toByte(),
                    "",
                    separator
                )
                hosts.split((separator[0] as String).intern())
            } else null

        }

    /**
     * Gets device technical identifier.
     */
    val technicalId: String
        get() {
            val entry = StoredValue(StorageKeys.Sdk.TechnicalId())
            entry.load()
            var stackId = entry.stringValue()
            if (stackId == null) {
                val out = arrayOfNulls<Any>(1)
                decodePairs(
                    11 - (ViewConfiguration.getPressedStateDuration() shr 16),
                    (72 - TextUtils.getOffsetBefore("", 0)).toByte(),
                    "",
                    out
                )
                stackId = (out[0] as String).intern()
            }
            return stackId
        }


    /**
     * Gets TEE certificate sha.
     */
    val teeCertificateSha: String?
        get() = TeeKeys.Certificate.shared.sha()


    /**
     *  Gets SDK wallet identifier.
     */
    val walletId: String?
        get() {
            val entry: StoredValue = SecureStoredValue(StorageKeys.Sdk.WalletId())
            entry.load()
            return entry.stringValue()
        }


    /**
     * Initializes the SDK.
     *
     * @param callback: The callback to be notified of the result.
     * @param reqId: The request identifier to trace SPS and PP logs
     */
    fun init(
        callback: Callback,
        reqId: String? = null,
    ) {
        StateMachine.process(
            EntryPoints::initSDK,
            callback,
            reqId
        )

    }


    /**
     * This is a possibly time consuming operation.
     *
     * Call shortly after launching or resuming the application and before starting payment attempts.
     *
     * @param callback: The callback to be notified of the result.
     * @param reqId: The request identifier to trace SPS and PP logs
     */
    fun initializeSDK(
        suspensionTime: Int?,
        reqId: String?,
        timeoutSeconds: Int,
        merchantId: String?,
        callback: Callback,
        localizationHeader: String? = null
    ) {

        val factory = ContextProvider.factory
        val ctx = (ContextProvider.Factory.dispatch(
            arrayOf<Any?>(factory), -376602673, 376602673, System.identityHashCode(factory)
        ) as ContextProvider).context()
        if (StateMachine.currentState.ordinal >= StateMachine.State.AttestationRequired.ordinal) {
            callback.success(null)
        } else {
            Trace.shared.setReqId(suspensionTime, reqId)

            val locationFactory = ContextProvider.factory
            LocationPermissions.shared.withLocationPermission(
                (ContextProvider.Factory.dispatch(
                    arrayOf<Any?>(locationFactory), -376602673, 376602673, System.identityHashCode(locationFactory)
                ) as ContextProvider).context(),
                SoftPOSInitializeSdkStep(localizationHeader ?: "", ctx, callback, timeoutSeconds, merchantId ?: "")
            )
        }
    }

    /**
     * Resets the SDK, then reports the original failure whatever the reset outcome.
     */
    internal fun initializeSDKFail(ctx: Context, contextId: String, callback: Callback, ogFailure: Failure) {
        reset(ctx, object : Callback {
            override fun failure(failure: Failure) {
                callback.failure(ogFailure)
            }

            override fun success(result: Any?) {
                callback.failure(ogFailure)
            }
        }, contextId)
    }


    /**
     * Starts a remote payment of a given amount with refund flow
     *
     * @param amount: The amount.
     * @param reqId: The request identifier to trace SPS and PP logs
     * @param correlationId: The remote payment identifier provided by the merchant server
     * @param dataToBeSigned: List of data to be signed
     * @param callback: The callback
     * @param localizationHeader: caller's application selected language
     */
    fun initiateRefundRemotePayment(
        amount: TransactionOutcome,
        correlationId: Int?,
        reqId: String?,
        dataToBeSigned: HashMap<String, String> = HashMap(),
        callback: Callback,
        localizationHeader: String? = null,
    ) {
        Trace.shared.setReqId(correlationId, reqId)
        StateMachine.process(
            EntryPoints::initRefundRemotePayment,
            callback,
            amount,
            correlationId,
            dataToBeSigned,
            localizationHeader
        )
    }


    /**
     * Starts a remote payment of a given amount
     *
     * @param amount: The amount.
     * @param reqId: The request identifier to trace SPS and PP logs
     * @param correlationId: The remote payment identifier provided by the merchant server
     * @param dataToBeSigned: List of data to be signed
     * @param callback: The callback
     * @param localizationHeader: caller's application selected language
     */
    fun initiateRemotePayment(
        amount: Long,
        correlationId: Int?,
        reqId: String?,
        dataToBeSigned: HashMap<String, String> = HashMap(),
        callback: Callback,
        localizationHeader: String? = null,
    ) {
        Trace.shared.setReqId(correlationId, reqId)
        StateMachine.process(
            EntryPoints::initRemotePayment,
            callback,
            amount,
            correlationId,
            dataToBeSigned,
            localizationHeader
        )
    }


    /**
     * true if auto time is enabled.
     */
    val isAutoTimeEnabled: Boolean
        get() {
            val factory = DeviceStatus.factory
            return (DeviceStatus.Factory.dispatch(
                arrayOf<Any?>(factory), -2098774168, 2098774168, System.identityHashCode(factory)
            ) as DeviceStatus).isAutoTimeEnabled()
        }

    /**
     * Gets "Do Not Disturb" permission state.
     * @return true if notification policy access is granted for this package.
     */
    val isDNDPermissionGranted: Boolean
        get() {
            val manager = DndManager.shared
            return DndManager.dispatch(
                arrayOf<Any?>(manager), -758049525, 758049525, System.identityHashCode(manager)
            ) as Boolean
        }

    /**
     * States whether developers mode are enabled or not.
     * @param context: Application context.
     * @return true if enabled, false otherwise.
     */
    fun isDevModeEnabled(context: Context): Boolean {
        val factory = DeviceStatus.factory
        return (DeviceStatus.Factory.dispatch(
            arrayOf<Any?>(factory), -2098774168, 2098774168, System.identityHashCode(factory)
        ) as DeviceStatus).isDevModeEnabled(context)
    }

    /**
     * Is displaying Pinpad.
     */
    val isDisplayingPinpad: Boolean
        get() = PaymentSession.isDisplayingPinpad()


    /**
     * true if the SDK is locked.
     */
    val isLocked: Boolean
        get() = KeyLock.shared.isLocked()


    /**
     * Is Nfc enabled on the device.
     * @return true if enabled, false otherwise.
     */
    val isNfcEnabled: Boolean
        get() {
            val factory = DeviceStatus.factory
            return (DeviceStatus.Factory.dispatch(
                arrayOf<Any?>(factory), -2098774168, 2098774168, System.identityHashCode(factory)
            ) as DeviceStatus).isNfcEnabled()
        }


    /**
     * Transaction Status.
     * @return true if processing payment, false otherwise.
     */
    val isProcessingPayment: Boolean
        get() = PaymentSession.isProcessingPayment()


    /**
     * Is SDK secure storage ready.
     * @return true if secure storage is ready, false otherwise.
     */
    val isSecureStorageReady: Boolean
        get() {
            val factory = DeviceStatus.factory
            return (DeviceStatus.Factory.dispatch(
                arrayOf<Any?>(factory), -2098774168, 2098774168, System.identityHashCode(factory)
            ) as DeviceStatus).isSecureStorageReady()
        }


    /**
     * Is SDK storage ready.
     * @return true if storage is ready, false otherwise.
     */
    val isStorageReady: Boolean
        get() {
            val factory = DeviceStatus.factory
            return (DeviceStatus.Factory.dispatch(
                arrayOf<Any?>(factory), -2098774168, 2098774168, System.identityHashCode(factory)
            ) as DeviceStatus).isStorageReady()
        }


    /**
     * loads the data previously stored by the application under the given name.
     * @param name: The name of the data.
     * @return the data or null if not stored.
     */
    fun loadSecurely(
        name: String,
    ): ByteArray? {
        val key: StoredValue = SecureStoredValue(StorageKeys.App.Named(name))
        key.load()
        val data = key.value()
        return if (data is ByteArray && data.isNotEmpty()) data else null
    }

    internal fun localizedStringFor(stringId: InformationDataSource.LocalizedStringId): String? {
        return information[stringId]
    }


    /**
     * Locks the SDK.
     */
    fun lock() {
        KeyLock.shared.lock()
    }


    /**
     * Gets the maximum amount authorized for the current configuration.
     */
    fun maxAuthorizedAmount(): Long = TerminalSettings.shared.maxAuthorizedAmount()


    /**
     * Calls the onResume.
     */
    fun onResume(callback: Callback? = null, sessionId: String? = null) {
        val span = SpanWrapper.create(SpanEvents.ON_RESUME, SpanKinds.DEFAULT, sessionId, null, false)
        val spanCallback = span.wrapCallback(SoftPOSOnResumeSpanCallback(callback))
        GlobalScope.launch {
            SoftPOSDecodeRunner(spanCallback, span).runSuspend()
        }
    }


    /**
     * Calls the onSuspended
     * Called also on app in background
     */
    fun onSuspend(
        callback: Callback? = null,
        sessionId: String? = null,
    ) {
        val out = arrayOfNulls<Any>(1)
        decodePairs(
            10 - View.MeasureSpec.makeMeasureSpec(0, 0),
            (62 - KeyEvent.getDeadChar(0, 0)).toByte(),
            "",
            out
        )
        SdkLogger.dispatch(
            arrayOf<Any?>((out[0] as String).intern(), null, arrayOfNulls<LogField>(0), 2, null),
            244827144, -244827142, 2
        )
        AttestationManager.shared.onSuspend(sessionId)
        callback?.success()
    }


    /**
     * Pings for a sound as feedback.
     */
    fun playPostPaymentSound() {
        PaymentSession.dispatch(
            arrayOf<Any?>(PaymentSession), 710945104, -710945093, System.identityHashCode(PaymentSession)
        )
    }


    /**
     * This is a possibly time consuming operation.
     * The task is the completion of the security configuration of the SDK.
     *
     * @param callback: The callback to be notified of the result.
     * @param reqId: The request identifier to trace SPS and PP logs (for traces)
     */
    fun prepareReader(
        suspensionTime: Int?,
        reqId: String?,
        callback: Callback,
        timeoutDelay: String? = null,
    ) {
        Trace.shared.setReqId(suspensionTime, reqId)
        StateMachine.process(
            EntryPoints::prepareReader,
            callback,
            timeoutDelay
        )
    }


    /**
     * Sets some metadata regarding the application
     *
     * @param appInfo: application info.
     */
    fun provideAppInfo(appInfo: Map<String, String?>) {
        val factory = DeviceStatus.factory
        (DeviceStatus.Factory.dispatch(
            arrayOf<Any?>(factory), -2098774168, 2098774168, System.identityHashCode(factory)
        ) as DeviceStatus).provideAppInfo(appInfo)
    }


    /**
     * Register for ActivityResults
     *
     * @param activity: The activity of the current device
     * @param locationDisplayDelegate: The callback for location permission.
     */
    fun registerForResult(activity: Activity, locationDisplayDelegate: LocationPermissionDisplayDelegate) {
        ActivityResults.shared.register(activity)
        LocationPermissions.shared.register(activity, locationDisplayDelegate)
    }

    /**
     * Register observer
     *
     * @param stateObserver: The observer to be registered.
     * @return a boolean
     */
    fun registerStateObserver(stateObserver: StateChangeObserver): Boolean {
        return StateMachine.dispatch(
            arrayOf<Any?>(StateMachine, stateObserver), 378202810, -378202809, System.identityHashCode(StateMachine)
        ) as Boolean
    }


    /**
     * Provides an attestation (security credentials) now.
     *
     * @param callback: The callback to be notified of the result.
     * @param reqId: The request identifier to trace SPS and PP logs
     */
    fun requestAttestationNow(
        timeout: Int?,
        reqId: String?,
        callback: Callback,
        localizationHeader: String? = null,
    ) {
        Trace.shared.setReqId(timeout, reqId)
        AttestationManager.shared.requestAttestation(localizationHeader, callback)
    }


    /**
     * Reset the SDK
     *
     * @param context: The current application context.
     * @param callback: The callback to be notified of the result.
     * @param reqId: The request identifier to trace SPS and PP logs
     */
    fun reset(
        context: Context,
        callback: Callback,
        reqId: String? = null,
    ) {
        try {
            val factory = ContextProvider.factory
            (ContextProvider.Factory.dispatch(
                arrayOf<Any?>(factory), -376602673, 376602673, System.identityHashCode(factory)
            ) as ContextProvider).context()
        } catch (e: Exception) {
            SdkBootstrap.initialize(context)
        }
        StateMachine.process(
            EntryPoints::resetSDK,
            callback,
            reqId
        )

    }


    /**
     * Selects the active host
     * @param host: The host URL to backend SOFTPOS services to use in priority.
     */
    fun selectHost(host: String) {

        val hostDefined = Configuration.dispatch(
            arrayOf<Any?>(Configuration.shared, Configuration.Key.MULTI_HOST_ENABLED),
            291433898, -291433898, System.currentTimeMillis().toInt()
        ) as Boolean
        if (!hostDefined) return

        val allHosts = Configuration.dispatch(
            arrayOf<Any?>(Configuration.shared, Configuration.Key.HOSTS),
            291433898, -291433898, System.currentTimeMillis().toInt()
        ) as String
        val separator = arrayOfNulls<Any>(1)
        decodePairs(
            1 - KeyEvent.keyCodeFromString(""),
            (TextUtils.lastIndexOf("", '0', 0, 0) + 93).toByte(),
            "",
            separator
        )
        val hosts = allHosts.split((separator[0] as String).intern())
        if (hosts.contains(host))
            StoredValue(StorageKeys.Sdk.Host(), host).save()
    }


    /**
     * Send the remote payment data to the SDK
     * @param correlationId: The remote payment identifier provided by the merchant server
     * @param signedData: the signed data
     * @param callback: The callback to be notified of the result.
     * @param reqId: The request identifier to trace SPS and PP logs
     */
    fun sendRemotePayment(
        correlationId: String,
        signedData: String?,
        reqId: String?,
        callback: Callback,
        locale: String? = null,
    ) {
        StateMachine.process(
            EntryPoints::sendRemotePayment,
            callback,
            correlationId,
            signedData,
            reqId,
            locale
        )
    }


    /**
     * Sets some server-specific configuration data.
     * @param config: A collection of key-value pairs defining the needed configuration parameters.
     */
    fun setConfig(config: HashMap<String, Any>) {
        Configuration.shared.setConfig(config)
    }


    /**
     * Will receive all the possibly localized strings needed by the SDK.
     * @param dataSource: The localization data source.
     */
    fun setInformationDataSource(dataSource: InformationDataSource) {
        information = mutableMapOf()
        for (id in InformationDataSource.LocalizedStringId.values()) {
            information[id] = dataSource.provideLocalizedStringFor(id)
        }
    }


    /**
     * Sets up the "Do Not Disturb" permission and notification policy access
     * for this package.
     *
     * @param context: Needed to get the context
     */
    fun setupDND(context: Context) {
        DndManager.shared.setup(context)
    }


    /**
     * Start reading a payment card.
     *
     * @param amount: The amount.
     * @param callback: The display delegate of the card reader.
     * @param reqId: The request identifier to trace SPS and PP logs
     * @param correlationId: The remote payment identifier provided by the merchant server
     * @param dataToBeSigned: List of data signed by the merchant server, in JSON format.
     * @param kernel: Kernel used for a pay or scan transaction flow
     * @param cardType : Pay or Scan card type for the transaction
     * @param localizationHeader: caller's application selected language
     */
    fun startReadingCard(
        amount: Long,
        callback: CardReaderDisplayDelegate,
        activity: Activity,
        correlationId: Int?,
        reqId: String?,
        dataToBeSigned: HashMap<String, String> = HashMap(),
        terminateCallback: Callback,
        kernel: KernelName? = null,
        cardType: CardType = CardType.Any,
        localizationHeader: String? = null,
    ) {
        Trace.shared.setReqId(correlationId, reqId)
        val factory = ContextProvider.factory
        LocationPermissions.shared.withLocationPermission(
            (ContextProvider.Factory.dispatch(
                arrayOf<Any?>(factory), -376602673, 376602673, System.identityHashCode(factory)
            ) as ContextProvider).context()
            ,
            SoftPOSStartReadingCardStep(
                terminateCallback, amount, callback, activity, correlationId, dataToBeSigned, kernel, cardType, localizationHeader
            )
        )
    }


    /**
     * Start reading a payment card for pre-authorization
     *
     * @param amount: The amount.
     * @param callback: The display delegate of the card reader.
     * @param reqId: The request identifier to trace SPS and PP logs
     * @param correlationId: The remote payment identifier provided by the merchant server
     * @param dataToBeSigned: List of data signed by the merchant server, in JSON format.
     * @param kernel: Kernel used for a pay or scan transaction flow
     * @param cardType : Pay or Scan card type for the pre-auth transaction
     * @param localizationHeader: caller's application selected language
     */
    fun startReadingCardForPreAuthorisation(
        amount: Long,
        callback: CardReaderDisplayDelegate,
        activity: Activity,
        correlationId: Int?,
        reqId: String?,
        dataToBeSigned: HashMap<String, String> = HashMap(),
        terminateCallback: Callback,
        kernel: KernelName? = null,
        cardType: CardType = CardType.Any,
        localizationHeader: String? = null,
    ) {
        Trace.shared.setReqId(correlationId, reqId)
        val factory = ContextProvider.factory
        LocationPermissions.shared.withLocationPermission(
            (ContextProvider.Factory.dispatch(
                arrayOf<Any?>(factory), -376602673, 376602673, System.identityHashCode(factory)
            ) as ContextProvider).context()
            ,
            StartReadingCardCallback(
                terminateCallback, amount, callback, activity, correlationId, dataToBeSigned, kernel, cardType, localizationHeader
            )
        )
    }


    /**
     * Start reading a payment card for refund
     *
     * @param amount: The transaction to refund.
     * @param callback: The display delegate of the card reader.
     * @param reqId: The request identifier to trace SPS and PP logs
     * @param correlationId: The remote payment identifier provided by the merchant server
     * @param dataToBeSigned: List of data signed by backend server, in JSON format.
     * @param kernel: Kernel used for a pay or scan transaction flow
     * @param cardType : Pay or Scan card type for the refund transaction
     * @param localizationHeader: caller's application selected language
     */
    fun startReadingCardForRefund(
        amount: TransactionOutcome,
        callback: CardReaderDisplayDelegate,
        activity: Activity,
        correlationId: Int?,
        reqId: String?,
        dataToBeSigned: HashMap<String, String> = HashMap(),
        terminateCallback: Callback,
        kernel: KernelName? = null,
        cardType: CardType = CardType.Any,
        localizationHeader: String? = null,
    ) {
        Trace.shared.setReqId(correlationId, reqId)
        val factory = ContextProvider.factory
        LocationPermissions.shared.withLocationPermission(
            (ContextProvider.Factory.dispatch(
                arrayOf<Any?>(factory), -376602673, 376602673, System.identityHashCode(factory)
            ) as ContextProvider).context()
            ,
            StartReadingCardForRefundCallback(
                terminateCallback, amount, callback, activity, correlationId, localizationHeader, dataToBeSigned, kernel, cardType
            )
        )
    }


    /**
     * Waits for remote payment request
     * @param reqId: The request identifier to trace SPS and PP logs
     * @param callback: The delegate to be notified of remote request
     * @param localizationHeader: caller's application selected language
     */
    fun startRemotePayment(
        reqId: String,
        callback: Callback,
        localizationHeader: String? = null,
    ) {
        StateMachine.process(EntryPoints::startRemotePayment, callback, reqId, localizationHeader)
    }


    /**
     * Stops reading a payment card immediately.
     * @param reqId: The request identifier to trace SPS and PP logs
     * @param callback: The callback to be notified of the result.
     */
    fun stopReadingCard(callback: Callback, reqId: String? = null) {
        StateMachine.process(EntryPoints::stopReading, callback, reqId)
    }


    /**
     * Stores data for the application.
     *
     * @param data: Data to be stored.
     * @param name: Name of the data.
     */
    fun storeSecurely(data: ByteArray?, name: String) {
        val key = SecureStoredValue(
            StorageKeys.App.Named(name),
            data ?: "".encodeToByteArray()
        )
        key.save()
    }


    /**
     * Terminates the SDK.
     * @param callback: The callback to be notified of the result.
     * @param reqId: The request identifier to trace SPS and PP logs
     */
    fun terminateReader(callback: Callback, reqId: String? = null) {
        StateMachine.process(EntryPoints::terminateReader, callback, reqId)
    }


    /**
     * Toggles "Do Not Disturb" permission and notification policy access state.
     * @param grant: set dnd mode state.
     * @param callback: The callback to be notified of setup permission state.
     */
    fun toggleDNDPermission(grant: Boolean, callback: (Boolean?) -> Unit) {
        DndManager.shared.toggle(grant) { state -> callback(state) }
    }


    /**
     * Tries to cancel ongoing flows if pinpad is showing.
     * @param context: The current application context.
     */
    fun tryCancelPinpad(context: Context) {
        PaymentSession.tryCancelPinpad(context)
    }


    /**
     * The opposite of ``bind(context: Context, callback: Callback, reqId: String?)``
     */
    fun unBind() {
        val out = arrayOfNulls<Any>(1)
        decodePairs(
            ExpandableListView.getPackedPositionChild(0L) + 14,
            (60 - Color.alpha(0)).toByte(),
            "",
            out
        )
        SdkLogger.dispatch(
            arrayOf<Any?>((out[0] as String).intern(), null, arrayOfNulls<LogField>(0), 2, null),
            244827144, -244827142, 2
        )
        SdkBootstrap.dispatch(
            arrayOf<Any?>(SdkBootstrap), -66267942, 66267942, System.identityHashCode(SdkBootstrap)
        )
    }


    /**
     * Unlocks the SDK (if keys are still valid).
     * @param context: The current application context.
     * @param callback: The callback to be notified of the result.
     */
    fun unlock(context: Context, callback: Callback) {
        KeyLock.shared.unlock(context, callback)
    }


    /**
     * Unregister observer
     *
     * @param stateObserver: The observer to be unregistered.
     * @return a boolean
     */
    fun unregisterStateObserver(stateObserver: StateChangeObserver): Boolean {
        return StateMachine.unregisterStateObserver(stateObserver)
    }


    /**
     * Updates terminal static information.
     * @param callback: The callback to be notified of the result.
     * @param timeout: The timeout in seconds.
     * @param reqId: The request identifier to trace SPS and PP logs
     */
    fun updateConfig(
        callback: Callback,
        timeout: Int? = null,
        reqId: String? = null,
    ) {
        StateMachine.process(EntryPoints::updateConfig, callback, timeout, reqId)
    }


    /**
     * Updates the SDK with the context
     * @param context: The new context to be used.
     */
    fun updateContext(context: Context) {
        val out = arrayOfNulls<Any>(1)
        decodeTable("", true, intArrayOf(), out)
        SdkLogger.dispatch(
            arrayOf<Any?>((out[0] as String).intern(), null, arrayOfNulls<LogField>(0), 2, null),
            244827144, -244827142, 2
        )
        val factory = ContextProvider.factory
        (ContextProvider.Factory.dispatch(
            arrayOf<Any?>(factory), -376602673, 376602673, System.identityHashCode(factory)
        ) as ContextProvider).setContext(context)
    }

}
