/*
 * Runs one scheduling action as a two-argument suspend lambda. A coroutine builder calls invoke
 * with a scope and a continuation. invoke calls runSuspend, which uses create to make a fresh
 * instance and runs that instance's invokeSuspend once. invokeSuspend gets a Context from
 * AppRegistry and passes it, with the callback wrapped by SpanWrapper, to ClockOffset's scheduler.
 * Companion counters stateA/stateB (and cursorA/cursorB inside decryptString) are process-wide
 * statics updated modulo 128 on each call, and their parity decides whether a step continues or
 * throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "DEPRECATION")

package com.cysafen.cbp.sps.sdk

import android.content.Context
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper
import core.AppRegistry
import core.ClockOffset
import core.CursorState
import core.ReflectionCache
import java.lang.reflect.Method
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import annotations.NotNullValue
import annotations.NullableValue

/**
 * Arity 2 passed to SuspendLambda matches the Function2 invoke(scope, continuation) entry;
 * callback and wrapper are the only per-instance data and are carried into every instance made by
 * create.
 */
internal class SoftPosSuspendBlock(
    private val callback: Callback,
    private val wrapper: SpanWrapper,
    continuation: Continuation<in SoftPosSuspendBlock>?,
) : SuspendLambda(2, continuation as Continuation<Any?>?), Function2<Any?, Any?, Any?> {

    /**
     * Selects the invokeSuspend branch: 0 schedules the callback, any other value builds an
     * exception message; nothing shown assigns it, so new instances start at 0.
     */
    var label: Int = 0

    @NullableValue
    public override fun invokeSuspend(@NotNullValue result: Result<Any?>): Any? {
        // Opaque counter checks: the unexpected parity throws.
        val check = stateA + 3
        stateB = check % 128
        val odd = if (check % 2 == 0) 0 else 1
        if (odd != 0) {
            if (label == 0) {
                // Rethrows a failure passed in; runSuspend always passes Result.success(Unit), so
                // this returns normally on that path.
                result.getOrThrow()
                val scheduler = ClockOffset.instance
                val lookup = AppRegistry.factory
                // The dispatched result is cast to AppRegistry and its context() supplies the
                // Context the scheduler needs.
                val context: Context = (AppRegistry.dispatch(arrayOf<Any?>(lookup), -376602673, 376602673,
                        System.identityHashCode(lookup)) as AppRegistry).context()
                val callback = this.callback
                val wrapper = this.wrapper
                // The scheduler receives the callback already wrapped by SpanWrapper, not the raw
                // callback.
                scheduler.schedule(context, wrapper.wrapCallback(callback))
                val unit = Unit
                // Traced from the initial counters through invoke, runSuspend and create, stateA
                // is 32 here, so guard is 47, which is odd, and Unit is returned.
                val guard = stateA + 15
                stateB = guard % 128
                if (guard % 2 == 0) {
                    @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
                    val fault = 29 / 0
                }
                return unit
            }
            // mask and shift come from platform values read at run time and feed decryptString,
            // whose output becomes the IllegalStateException message.
            val mask = (-1 - android.os.Process.getGidForName("")).toChar()
            val shift = 761341353 - (ViewConfiguration.getEdgeSlop() shr 16)
            val output = arrayOfNulls<Any>(1)
            decryptString("\u0000\u0000\u0000\u0000",
                    "",
                    mask, shift, "", output)
            val message = (output[0] as String).intern()
            throw IllegalStateException(message)
        }
        throw NullPointerException()
    }

    @NullableValue
    fun runSuspend(@NotNullValue scope: CoroutineScope, continuation: Continuation<in Unit>): Any? {
        val check = stateA + 119
        stateB = check % 128
        // create ignores scope and binds the new block to continuation; the new block's
        // invokeSuspend then runs synchronously on the caller's thread.
        val result = (create(scope, continuation) as SoftPosSuspendBlock).invokeSuspend(Result.success(Unit))
        // In the first-call trace, stateB is 47 here, so guard is 98 (even), stateA becomes 98,
        // and the result is returned.
        val guard = stateB + 51
        stateA = guard % 128
        if (guard % 2 == 0) {
            return result
        }
        throw NullPointerException()
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // First call from the initial state (stateB 1): check is 32 and stateA becomes 32 before
        // runSuspend runs; afterwards stateB is 47, guard is 168 (even), and stateA ends at 40.
        val check = stateB + 31
        stateA = check % 128
        val o2 = runSuspend((p1 as CoroutineScope), p2 as Continuation<in Unit>)
        val guard = stateB + 121
        stateA = guard % 128
        if (guard % 2 != 0) {
            @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
            val fault = 84 / 0
        }
        return o2
    }

    @NotNullValue
    public override fun create(@NullableValue value: Any?, @NotNullValue completion: Continuation<*>): Continuation<Unit> {
        // The copy shares callback and wrapper with this instance, and its label starts at 0
        // instead of being copied.
        val o1 = SoftPosSuspendBlock(callback, wrapper, completion as Continuation<in SoftPosSuspendBlock>)
        val check = stateA + 95
        stateB = check % 128
        if (check % 2 != 0) {
            return o1 as Continuation<Unit>
        }
        throw NullPointerException()
    }

    companion object {

        /**
         * Read by buildString as a running-sum source; initData resets it to an empty array and
         * sets dataOffset, which nothing shown reads.
         */
        private var encodedData: ByteArray? = null
        private var dataOffset: Int = 0

        /**
         * cursorA/cursorB gate decryptString and stateA/stateB gate the instance methods; all four
         * are reduced modulo 128 whenever they are updated.
         */
        private var cursorA: Int = 0
        private var cursorB: Int = 0
        private var stateA: Int = 0
        private var stateB: Int = 0

        /**
         * Each of the three key fields is XORed with the same 64-bit constant inside decryptString
         * before it is mixed into a character.
         */
        private var xorKeyLong: Long = 0L
        private var xorKeyInt: Int = 0
        private var xorKeyChar: Char = '\u0000'

        init {
            // initData runs first, so encodedData exists before any method can read it.
            initData()
            cursorA = 0
            cursorB = 1
            stateA = 0
            stateB = 1
            xorKeyLong = 1468013271112766898L
            xorKeyInt = -834906702
            xorKeyChar = '\ue95b'
        }

        @JvmStatic
        fun initData() {
            encodedData = ByteArray(0)
            dataOffset = 224
        }

        // Builds a short string from encodedData, starting at the given seed value.
        private fun buildString(start: Int, seed: Short, count: Int, output: Array<Any?>) {
            val data = encodedData
            // Starts from 105 - 2*seed; length is count*3+1, so both callers, which pass count 0,
            // get a one-byte string and return before indexing data.
            var value = 105 - seed * 2
            var offset = 3 - start * 3
            val length = count * 3 + 1
            val bytes = ByteArray(length)
            val last = length - 1
            if (data == null) {
                value += last
            }
            var position = 0
            while (true) {
                bytes[position] = value.toByte()
                if (position == last) {
                    output[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                offset++
                position++
                value = data!![offset] + value
            }
        }

        // Decodes dataText into output[0]; each step runs through reflected cipher methods.
        private fun decryptString(tableText: String?, dataText: String?, mask: Char, shift: Int, keyText: String?, output: Array<Any?>) {
            // Starting from cursorB 1, check is 62 (even), so the first call decodes and cursorA
            // becomes 62.
            val check = cursorB + 61
            cursorA = check % 128
            if (check % 2 == 0) {
                val keyChars = keyText?.toCharArray()
                val dataChars = dataText?.toCharArray()
                val tableChars: CharArray?
                if (tableText != null) {
                    val innerCheck = cursorB + 61
                    cursorA = innerCheck % 128
                    tableChars = tableText.toCharArray()
                } else {
                    tableChars = null
                }
                val state = CursorState()
                // The key and table copies are changed during decoding, so the caller's strings
                // stay untouched; the first key char is masked and the third table char is offset
                // by shift.
                val key = keyChars!!.copyOf()
                val table = tableChars!!.copyOf()
                key[0] = (key[0].code xor mask.code).toChar()
                table[2] = table[2] + shift.toChar().code
                val decoded = CharArray(dataChars!!.size)
                state.index = 0
                // CursorState carries index and current between the reflected helper methods,
                // which read and update it on every step.
                while (state.index < decoded.size) {
                    val cache: MutableMap<Int, Any?>
                    val tableIndex: Int
                    val keyIndex: Int
                    try {
                        cache = ReflectionCache.cache
                        // Reflected methods are stored in ReflectionCache.cache under fixed
                        // integer keys, so each class lookup and getMethod runs only on the first
                        // miss.
                        var first = cache[539034380]
                        if (first == null) {
                            val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                            first = (ReflectionCache.lookupClass(7 - Drawable.resolveOpacity(0, 0),
                                    TextUtils.indexOf("", '0', 0, 0) + 802,
                                    (41948 - (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1)).toChar())
                                    as Class<*>).getMethod("", Any::class.java)
                            cache[539034380] = first
                        }
                        tableIndex = (first as Method).invoke(null, state) as Int
                        var second = cache[109141417]
                        if (second == null) {
                            val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            second = (ReflectionCache.lookupClass(
                                    9 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1),
                                    ExpandableListView.getPackedPositionGroup(0L) + 31,
                                    ExpandableListView.getPackedPositionType(0L).toChar())
                                    as Class<*>).getMethod("", Any::class.java)
                            cache[109141417] = second
                        }
                        keyIndex = (second as Method).invoke(null, state) as Int
                    } catch (e: Throwable) {
                        // Method.invoke wraps exceptions thrown by the target in
                        // InvocationTargetException; rethrowing the cause surfaces the original
                        // exception.
                        throw e.cause ?: e
                    }
                    // The key char at index%4, scaled by 32718, and the table char at tableIndex
                    // are handed to the step method along with state.
                    val mixed = key[state.index % 4].code * 32718
                    val tableChar = table[tableIndex]
                    try {
                        var step = cache[-76696510]
                        if (step == null) {
                            val stepClass = ReflectionCache.lookupClass(9 - KeyEvent.keyCodeFromString(""),
                                    Gravity.getAbsoluteGravity(0, 0) + 533,
                                    (ViewConfiguration.getTapTimeout() shr 16).toChar()) as Class<*>
                            val base: Byte = 0
                            val same: Byte = base
                            val nameOutput = arrayOfNulls<Any>(1)
                            // Seed 0 with count 0 gives a one-character method name taken only
                            // from buildString's starting value.
                            buildString(base.toInt(), same.toShort(), same.toInt(), nameOutput)
                            val name = nameOutput[0] as String
                            step = stepClass.getMethod(name, Any::class.java, Integer.TYPE, Integer.TYPE)
                            cache[-76696510] = step
                        }
                        (step as Method).invoke(null, state, mixed, tableChar.code)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val mixedKey = key[keyIndex].code * 32718
                    val tableCharAgain = table[tableIndex]
                    val replacement: Char
                    try {
                        var swap = cache[-2106173411]
                        if (swap == null) {
                            val minVolume = AudioTrack.getMinVolume()
                            val minVolume1 = AudioTrack.getMinVolume()
                            val swapClass = ReflectionCache.lookupClass(
                                    (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 10,
                                    (if (minVolume1 > 0.0f) 1 else if (minVolume1 == 0.0f) 0 else -1) + 673,
                                    ((ViewConfiguration.getDoubleTapTimeout() shr 16) + 6658).toChar()) as Class<*>
                            val base: Byte = 0
                            val next = (base + 1).toByte()
                            val nameOutput = arrayOfNulls<Any>(1)
                            buildString(base.toInt(), next.toShort(), next - 1, nameOutput)
                            val name = nameOutput[0] as String
                            swap = swapClass.getMethod(name, Integer.TYPE, Integer.TYPE)
                            cache[-2106173411] = swap
                        }
                        // The swap method combines the scaled key char at keyIndex with the same
                        // table char and returns the char that replaces table[keyIndex].
                        replacement = (swap as Method).invoke(null, mixedKey, tableCharAgain.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    table[keyIndex] = replacement
                    // The key slot takes state.current, which the step method set, so later
                    // positions see a key that evolves with each character.
                    key[keyIndex] = state.current
                    val position = state.index
                    // The int and char key terms are truncated to 32 and 16 bits before the XOR,
                    // so only their low bits affect the decoded char.
                    decoded[position] = (dataChars[position].code.toLong() xor
                            key[keyIndex].code.toLong() xor
                            (xorKeyLong xor 0x145f6e4ace3c55b2L) xor
                            (xorKeyInt.toLong() xor 0x145f6e4ace3c55b2L).toInt().toLong() xor
                            (xorKeyChar.code.toLong() xor 0x145f6e4ace3c55b2L).toInt().toChar().code.toLong()).toInt().toChar()
                    state.index = position + 1
                }
                val result = String(decoded)
                // With cursorA 62 from the first-call trace, guard is 75 (odd), cursorB becomes
                // 75, and the decoded string is stored in output[0].
                val guard = cursorA + 13
                cursorB = guard % 128
                if (guard % 2 == 0) {
                    @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
                    val fault = 42 / 0
                }
                output[0] = result
                return
            }
            throw NullPointerException()
        }
    }
}
