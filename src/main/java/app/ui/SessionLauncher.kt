/*
 * Turns ResultCallback2 results into background coroutine work. Success launches a
 * ContextSwitchCoroutine and failure launches a FailureReporter, both on GlobalScope, so neither
 * callback waits for that work. Before each step, the companion counters currentIndex and
 * nextIndex are moved forward by fixed amounts and reduced with % 128, and their parity picks
 * which branch runs. The failure path also builds a string with decodeString from values taken
 * from platform calls and interns it. All instances share the counters and the tables.
 */
package app.ui

import android.content.Context
import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.cysafen.cbp.sps.sdk.common.Failure
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Acts as a ResultCallback2 itself and passes the wrapped callback to the coroutine objects it
 * launches instead of calling it directly.
 */
class SessionLauncher(private val context: Context, private val tracker: SessionTracker, private val callback: ResultCallback2) : ResultCallback2 {
    override fun onSuccess(result: Any?) {
        // The incoming result is not used; the coroutine gets only the context, the tracker, the
        // callback and a null fourth argument.
        val coroutine = ContextSwitchCoroutine(context, tracker, callback, null)
        val index = currentIndex
        // The xor term plus the doubled and term is a carry-free addition, so next is index +
        // 0x71; from the initial currentIndex of 1 this gives 1 xor 113 = 112 plus 2, which is
        // 114.
        val next = ((index and 0x71.inv()) or (index.inv() and 0x71)) + ((index and 0x71) shl 1)
        nextIndex = next % 128
        GlobalScope.launch(block = coroutine)
        val i5 = nextIndex
        val shared = i5 and 0x2b
        // This is again an addition, i5 + 0x2b; from 114 the xor is 89 and the doubled and is 68,
        // so updated is 157 and currentIndex becomes 29.
        val updated = ((i5 or 0x2b) and shared.inv()) - (shared shl 1).inv() - 1
        currentIndex = updated % 128
        // Only an even sum reaches the branch below; 157 is odd, so the example call returns
        // normally.
        if (updated % 2 == 0) {
            // Fails with a NullPointerException on purpose
            (null as SessionLauncher?)!!.hashCode()
            return
        }
    }

    override fun onFailure(failure: Failure) {
        val next = nextIndex
        val shared = next and 0x31
        // combined equals next or 0x31, so i2 is (next or 0x31) plus (next and 0x31), which is
        // next + 49; from 114 this is 163, which is odd, so i4 is 87.
        val combined = -(-(next xor 0x31 or shared))
        val i2 = (shared xor combined) + ((combined and shared) shl 1)
        currentIndex = i2 % 128
        val i4 = if (i2 % 2 != 0) 87 else 79
        val number: Int
        val number2: Double
        if (i4 == 87) {
            val metaState = KeyEvent.normalizeMetaState(0)
            // Twice the or minus the xor is the plain sum, so number is metaState plus the
            // constant.
            number = ((metaState or 0x5c180b9b) shl 1) - (metaState xor 0x5c180b9b)
            number2 = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        } else {
            number = 1545079707 % KeyEvent.normalizeMetaState(0)
            number2 = CdmaCellLocation.convertQuartSecToDecDegrees(1)
        }
        val i5 = currentIndex
        val i6 = i5 and 0x21
        // The and plus the or is the sum, so nextIndex advances by 0x21.
        nextIndex = (i6 + (i5 xor 0x21 or i6)) % 128
        // i7 is the sign of number2 as -1, 0 or 1, and it feeds i9.
        val i7 = -(-(if (number2 > 0.0) 1 else if (number2 == 0.0) 0 else -1))
        val i9 = ((0x1a176e3e or i7) shl 1) - (-((0x1a176e3e and i7.inv()) or (i7 and 0xe5e891c1.toInt()))).inv() - 1
        val packedPositionForChild: Long = ExpandableListView.getPackedPositionForChild(0, 0)
        val i16: Int = -(if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1)
        val i17: Int = i16 and 0.inv()
        val i18: Int = -(-(i16.inv() or i17))
        // With i17 equal to i16 and i18 equal to -1, value2 reduces to i16 - 1; a negative packed
        // position gives i16 = 1 and value2 = 0.
        val value2: Short = (((i17 or i18) shl 1) - (i18 xor i17)).toShort()
        val i20 = nextIndex
        val i21 = i20 and 0x41
        // Subtracting the inverse and then 1 adds the or, so the counter advances by 0x41.
        val i22 = i21 - (i20 xor 0x41 or i21).inv() - 1
        currentIndex = i22 % 128
        val i24: Int
        val i25: Int
        val scrollBarFadeDuration: Int
        if (i22 % 2 != 0) {
            val gid = -Process.getGidForName("")
            val widened = gid or 0xffffff8a.toInt()
            i24 = (widened shl 1) - ((gid and 0x75.inv()).inv() and widened)
            i25 = 18
            scrollBarFadeDuration = ViewConfiguration.getScrollBarFadeDuration()
        } else {
            i24 = 67 / Process.getGidForName("")
            scrollBarFadeDuration = ViewConfiguration.getScrollBarFadeDuration()
            i25 = 51
        }
        val i26 = nextIndex
        val i27 = i26 and 0x1f
        val i28 = (i26 or 0x1f) and i27.inv()
        val i29 = i27 shl 1
        // i28 and i29 are the xor part and the doubled and part of i26 + 0x1f, and they are summed
        // with one more carry step.
        val i30 = (i28 xor i29) + ((i28 and i29) shl 1)
        currentIndex = i30 % 128
        val i31 = -(scrollBarFadeDuration shr 16)
        val i32 = i25 - ((i31 or -1) and (i31 and 0.inv()).inv())
        // The interned result is not kept; the call only advances the counters inside
        // decodeString.
        decodeString(number, i9, value2, i24, (((i32 or -1) shl 1) - i32.inv()).toByte()).intern()
        val reporter = FailureReporter(tracker, failure, callback, null)
        val i39 = nextIndex
        val i40 = (i39 or 0x33) shl 1
        val i41 = -((i39.inv() and 0x33) or (i39 and 0x33.inv()))
        // i40 + i41 is twice the or minus the xor, so this is i39 + 0x33.
        val i42 = (i40 and i41) + (i41 or i40)
        currentIndex = i42 % 128
        if (i42 % 2 == 0) {
            // Fails with a NullPointerException on purpose
            GlobalScope.launch((null as CoroutineContext?)!!, block = reporter)
        } else {
            GlobalScope.launch(block = reporter)
        }
        val i43 = nextIndex
        // The and plus the or is i43 + 0x62, and subtracting 1 makes the step 0x61.
        val i44 = (i43 and 0x62) + (i43 or 0x62) - 1
        currentIndex = i44 % 128
        if (i44 % 2 == 0) {
            // Fails with a NullPointerException on purpose
            (null as Array<Any>?)!!.size
            return
        }
    }

    companion object {
        /**
         * Both counters are shared by every instance and by both callbacks, so each call changes
         * the branches that later calls take.
         */
        private var currentIndex: Int = 1
        private var nextIndex: Int = 0
        private var shortTable: ShortArray? = null
        /**
         * decodeString reads byteTable whenever it is non-null and falls back to shortTable only
         * when byteTable is null.
         */
        private var byteTable: ByteArray? = byteArrayOf(225.toByte(), 239.toByte(), 27, 17, 26, 233.toByte(), 0)
        private var seedOffset: Int = -437743166
        private var keyOffset: Int = 124
        private var xorKey: Int = 2749887691L.toInt()

        // Decodes a string from the encoded tables, walking them backwards
        private fun decodeString(base: Int, index: Int, shift: Short, offset: Int, mask: Byte): String {
            val sb: StringBuilder = StringBuilder()
            // An offset of -1 minus keyOffset makes length -1, which is the case where the length
            // is read from the table at seedOffset + index.
            var length: Int = offset + keyOffset
            var adjust: Int = 0
            var count: Int = 1
            val fromTable: Int
            if (length == -1) {
                val step = currentIndex + 37
                nextIndex = step % 128
                fromTable = 1
            } else {
                fromTable = 0
            }
            if (fromTable != 0) {
                val step = nextIndex + 19
                currentIndex = step % 128
                if (step % 2 == 0) {
                    // Fails with an ArithmeticException on purpose
                    23 / 0
                }
                // The table value plus keyOffset is truncated to the element width, so a byte
                // table gives a length from -128 to 127.
                val bytes = byteTable
                length = if (bytes == null) {
                    (shortTable!![seedOffset + index] + keyOffset).toShort().toInt()
                } else {
                    (bytes[seedOffset + index] + keyOffset).toByte().toInt()
                }
            }
            // A length of zero or less skips the loop and returns an empty string.
            if (length > 0) {
                val step = currentIndex + 17
                nextIndex = step % 128
                val start: Int = if (step % 2 != 0) {
                    ((index % length) shr 3) / seedOffset
                } else {
                    index + length - 2 + seedOffset
                }
                if (fromTable != 0) {
                    // When the length came from the table, the first character read starts one
                    // element later.
                    adjust = 1
                }
                var position: Int = start + adjust
                // Each later character is the previous character code plus (table value + shift)
                // xor mask, read from position, then position - 1, and so on; a length of 3 gives
                // this seed character plus two reads.
                var something: Char = (base + xorKey).toChar()
                sb.append(something)
                while (count < length) {
                    val loopStep = nextIndex + 57
                    currentIndex = loopStep % 128
                    val bytes = byteTable
                    val value: Int = if (bytes == null) {
                        (shortTable!![position] + shift).toShort().toInt()
                    } else {
                        (bytes[position] + shift).toByte().toInt()
                    }
                    position--
                    something = (something.code + (value xor mask.toInt())).toChar()
                    sb.append(something)
                    count++
                    val tail = currentIndex + 87
                    nextIndex = tail % 128
                }
            }
            return sb.toString()
        }
    }
}
