/*
 * Starts SoftPOS SDK initialization when invoked as a suspend block, and throws an
 * IllegalStateException in any other state. The item supplies the index and label, and the tracker
 * supplies the session key and, together with the result callback, the ForwardingCallback. The
 * exception message is rebuilt at runtime by the companion's decodeString from a signed byte
 * table.
 */
package app.ui

import android.graphics.Color
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration

import com.cysafen.cbp.sps.sdk.SoftPOS

import kotlinx.coroutines.CoroutineScope

/**
 * Implementing suspend (CoroutineScope) -> Unit lets an instance be passed wherever a suspend
 * block with a CoroutineScope receiver is expected.
 */
internal class SdkInitializer(
    private val item: Item,
    private val charOffset0: Int,
    private val tracker: app.ui.SessionTracker,
    private val callback: app.ui.ResultCallback3
) : suspend (CoroutineScope) -> Unit {

    // Only state 0 may run the body; any other state is rejected.
    private var state = 0

    override suspend fun invoke(scope: CoroutineScope) {
        if (state == 0) {
            SoftPOS.initializeSDK(
                item.getIndex(),
                item.getLabel(),
                charOffset0,
                app.ui.ForwardingCallback(tracker, callback),
                tracker.returnSessionKey()
            )
        } else {
            // Each decodeString argument mixes a constant with an Android framework call, and the
            // decoded text is interned before being thrown.
            throw IllegalStateException(
                (decodeString(
                    0x5e5f64f2 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                    -1415126462 - TextUtils.indexOf("", '0'),
                    Color.argb(0, 0, 0, 0).toShort(),
                    -View.combineMeasuredStates(0, 0) - 81,
                    (-KeyEvent.getModifierMetaStateMask().toByte() - 1).toByte()
                ) as java.lang.String).intern()
            )
        }
    }

    companion object {
        private val byteTable: ByteArray? = byteArrayOf(
            -33, -9, 5, -11, -1, 6, -3, 3, 12, 67,
            -72, -12, 11, -14, 87, -7, -62, -6, -4, -7,
            8, 5, 66, 7, -69, -13, 3, 9, 1, 3,
            66, -7, -62, -8, -8, 2, 14, -13, 75, 7,
            -79, -5, 84, -76, 0, 11, -2
        )
        private val shortTable: ShortArray? = null
        private const val decodeOffset = 80
        private const val index = 1415126461
        private const val charOffset = -1583309967
        /**
         * lastIndex and rotIndex are rolling counters kept below 128 and shared across calls, and
         * an even lastIndex decides whether the length comes from the table.
         */
        private var lastIndex = 0
        private var rotIndex = 1

        /**
         * Rebuilds an encoded string from the tables, walking them backwards from the
         * computed key index and accumulating each decoded delta onto the previous char.
         */
        private fun decodeString(charSeed: Int, indexOffset: Int, length: Short, cause: Int, stopBits: Byte): String {
            val sb = StringBuilder()
            // A non-positive adjustedLength skips the loop, so an empty string is returned.
            var adjustedLength = cause + decodeOffset
            var usePrecomputed = false
            // The table length is used only when cause + decodeOffset is exactly -1 and lastIndex
            // is even.
            if (adjustedLength == -1) {
                lastIndex = (rotIndex + 85) % 128
                usePrecomputed = lastIndex % 2 == 0
            }
            if (usePrecomputed) {
                rotIndex = (lastIndex + 79) % 128
                if (byteTable != null) {
                    rotIndex = (lastIndex + 121) % 128
                    adjustedLength = (byteTable[index + indexOffset] + decodeOffset).toByte().toInt()
                } else {
                    adjustedLength = (shortTable!![index + indexOffset] + decodeOffset).toShort().toInt()
                }
            }
            if (adjustedLength > 0) {
                // Characters are read backwards from here, so keyIndex is the last slot of this
                // string's run.
                var keyIndex = indexOffset + adjustedLength - 2 + index
                if (usePrecomputed) {
                    lastIndex = (rotIndex + 107) % 128
                    keyIndex++
                }
                // The Int sum may wrap, and toChar keeps only its low 16 bits.
                var value = (charSeed + charOffset).toChar()
                sb.append(value)
                var pos = 1
                // For example, cause = -70 gives adjustedLength 10: the seed char plus nine deltas
                // read from keyIndex down to keyIndex - 8.
                while (pos < adjustedLength) {
                    if (byteTable != null) {
                        // Each table entry is offset by length, truncated to a byte and XORed with
                        // stopBits, then added to the previous char.
                        value += ((byteTable[keyIndex--] + length).toByte().toInt() xor stopBits.toInt())
                        lastIndex = (rotIndex + 7) % 128
                    } else {
                        value += ((shortTable!![keyIndex--] + length).toShort().toInt() xor stopBits.toInt())
                    }
                    sb.append(value)
                    pos++
                }
            }
            return sb.toString()
        }
    }
}
