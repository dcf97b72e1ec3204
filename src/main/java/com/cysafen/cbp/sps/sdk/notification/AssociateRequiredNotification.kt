/*
 * Handles a notification by logging its data, opening a tracing span, reading an integer key from
 * a locally loaded config holder and, when a key exists, sending a config update request. The
 * request's callback resets and then refreshes the shared association state on success, or fails
 * the span on error. If no key can be read, nothing is sent and the span is neither started nor
 * finished here. The companion object builds the log message at runtime by running paired rounds
 * through reflectively found methods, which it keeps in a shared method cache.
 */
package com.cysafen.cbp.sps.sdk.notification

import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper
import e.AssociationState
import core.ConfigHolder
import e.ConfigUpdater
import e.IndexHolder
import e.Logger2
import e.ReflectionCache
import e.SpanCategory
import e.SpanKind
import e.TokenHelper
import core.TokenItem
import java.lang.reflect.Method

class AssociateRequiredNotification(
    data: Notification.Data, callback: (() -> Unit)? = null
) : Notification(data, callback) {

    override fun performAction() {
        // Thread priority is in -20..19, so adding 20 gives 0..39, and shifting right by 6 gives
        // 0, which makes the length 44; intern returns the pooled copy of the text.
        val message = decode("", (android.os.Process.getThreadPriority(0) + 20 shr 6) + 44).intern()
        Logger2.debug(message, this.data)
        // With reportExisting false the span is only created here; it is started later, when
        // passed to the update call.
        val span = SpanWrapper.create(SpanCategory.SERVER, SpanKind.CLIENT, null, reportExisting = false)
        // Any exception from load, read or toInt ends as null through text, so a read of "abc" or
        // a null read both give no key.
        val childKey: Int? = run {
            val text = null
            val childKey = try {
                val holder: TokenHelper = ConfigHolder(TokenItem.Source.Local())
                // load runs before read so the holder has data to return.
                holder.load()
                holder.read()?.toInt()
            } catch (e: Exception) {
                text
            }
            childKey
        }
        // A missing key skips the whole request and its callback.
        if (childKey != null) {
            object : Callback {
                override fun success(data: Any?) {
                    val state = AssociationState.instance
                    // The state is reset before refresh, and the span is finished with the
                    // response data only after both.
                    state.reset()
                    state.refresh()
                    span.finish(data = data)
                }

                override fun failure(error: Failure) {
                    span.fail(error = error)
                }
            }
                .also {
                    // UPDATE CONFIG REQUEST
                    ConfigUpdater.update(it, childKey, span.start())
                }
        }
    }

    private companion object {
        /**
         * Each mask's char code is XORed with MIX_MASK and cut to a char before use; the keys are
         * passed straight to the round method.
         */
        private const val LEFT_MASK = '\u05cb'
        private const val LEFT_KEY = '\u8894'
        private const val RIGHT_MASK = '\uceda'
        private const val RIGHT_KEY = '\u1459'
        private val MIX_MASK = 0xe4b5863fde68f0beuL.toLong()

        /**
         * Table read by decodeName; it starts empty.
         */
        private var nameBytes: ByteArray? = byteArrayOf()

        // Decrypts an obfuscated literal two characters at a time, 16 rounds per pair.
        private fun decode(encrypted: String, length: Int): String {
            val chars = encrypted.toCharArray()
            // state.index is moved only by the reflective advance call below, not by this
            // function.
            val state = IndexHolder()
            val result = CharArray(chars.size)
            state.index = 0
            val pair = CharArray(2)
            // Each pass reads index and index + 1, so the input is expected to have even length.
            while (state.index < chars.size) {
                pair[0] = chars[state.index]
                pair[1] = chars[state.index + 1]
                // sum starts at 58224 and drops by 40503 per round, giving 17721 after the first
                // of 16 rounds.
                var sum = 58224
                repeat(16) {
                    val methods = ReflectionCache.methods
                    val rightInput = (pair[0].code + sum) xor
                        ((pair[0].code shl 4) + (LEFT_MASK.code.toLong() xor MIX_MASK).toInt().toChar().code)
                    pair[1] = try {
                        // The round method is looked up once and cached under a fixed key that
                        // both halves share, so later lookups skip reflection.
                        var round = methods[-196596324]
                        if (round == null) {
                            round = (ReflectionCache.loadClass(
                                9 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                                682 - ExpandableListView.getPackedPositionChild(0L),
                                (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar()
                            ) as Class<*>).getMethod(
                                decodeName(0, 0, -1),
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            methods[-196596324] = round
                        }
                        (round as Method).invoke(null, pair[1].code, rightInput, pair[0].code ushr 5, LEFT_KEY.code) as Char
                    } catch (e: Throwable) {
                        // Rethrowing the cause unwraps the reflection wrapper so the underlying
                        // exception reaches the caller.
                        throw e.cause ?: e
                    }
                    val leftInput = (pair[1].code + sum) xor
                        ((pair[1].code shl 4) + (RIGHT_MASK.code.toLong() xor MIX_MASK).toInt().toChar().code)
                    pair[0] = try {
                        var round = methods[-196596324]
                        if (round == null) {
                            round = (ReflectionCache.loadClass(
                                TextUtils.lastIndexOf("", '0', 0) + 10,
                                683 - Color.green(0),
                                (-1 - ExpandableListView.getPackedPositionChild(0L)).toChar()
                            ) as Class<*>).getMethod(
                                decodeName(0, 0, -1),
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            methods[-196596324] = round
                        }
                        (round as Method).invoke(null, pair[0].code, leftInput, pair[1].code ushr 5, RIGHT_KEY.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    sum -= 40503
                }
                // The processed pair overwrites the same two positions in the result.
                result[state.index] = pair[0]
                result[state.index + 1] = pair[1]
                try {
                    val methods = ReflectionCache.methods
                    // Separate cache entry for the index advance; the loop only ends if this call
                    // moves state.index forward.
                    var advance = methods[-1713708527]
                    if (advance == null) {
                        advance = (ReflectionCache.loadClass(
                            8 - android.os.Process.getGidForName(""),
                            40 - Gravity.getAbsoluteGravity(0, 0),
                            View.MeasureSpec.getMode(0).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        methods[-1713708527] = advance
                    }
                    (advance as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length characters are returned, so length must not exceed the input
            // size.
            return String(result, 0, length)
        }

        // Builds the reflective method name from the byte table.
        private fun decodeName(count: Int, offset: Byte, start: Short): String {
            val source = nameBytes
            // count 0 gives a one-byte output.
            val size = count * 4 + 1
            var position = start + 4
            var value = 112 - offset * 3
            val out = ByteArray(size)
            val last = size - 1
            var index = 0
            // With a null table the start value is lowered by the position; the first byte is
            // written before any table read, so count 0 returns without touching the table.
            if (source == null) {
                value += -position
            }
            while (true) {
                position++
                out[index] = value.toByte()
                // The check comes before the next table read, so at most size - 1 table bytes are
                // read.
                if (index == last) {
                    return String(out, Charsets.ISO_8859_1)
                }
                index++
                value += -source!![position]
            }
        }
    }
}
