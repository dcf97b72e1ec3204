/*
 * Holds checkout state for the fragment, while the companion object keeps shared tables and
 * counters that rebuild strings at run time. initTables fills cipherBytes and the offsets the
 * decoders add to their arguments, so it has to run before decodeString or decodeChars.
 * decodeString reads a table backwards and builds each char from the previous one. decodeChars
 * runs CharCipher.transform and then folds the first four chars into the rest. Each helper also
 * rewrites stateIndex and callStateB modulo 128, so their results depend on the order of earlier
 * calls.
 */
package app.ui

import android.app.Dialog
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import kotlin.jvm.JvmStatic

class CheckoutFragment : Fragment() {

    private var viewModel: CheckoutViewModel? = null
    private var accountId: String = ""
    private var message: String = ""
    private var amount: Double? = null
    /**
     * Resolved lazily by navArgs from the fragment's arguments bundle on first access.
     */
    private val args: RefundArgs by navArgs()

    companion object {
        private var cipherBytes: ByteArray? = null
        private var retryCount = 0
        private var retryCount2 = 0
        private var shortTable: ShortArray? = null
        private var timestamp = 0L
        private var callStateB = 0
        private var attemptIndex = 0
        private var stateIndex = 0

        private fun dismissDialog(dialog: Dialog, view: View) {
            // Trace with stateIndex 0: callStateB ends at 95, and stateIndex ends at (95 + 115) %
            // 128 = 82.
            callStateB = (stateIndex + 69) % 128
            callStateB = (stateIndex + 95) % 128
            stateIndex = (callStateB + 65) % 128
            dialog.dismiss()
            stateIndex = (callStateB + 115) % 128
        }

        // Decodes a string from cipherBytes (or shortTable when no byte table is set).
        private fun decodeString(_ptr: Int, _dc: Int, _sk: Short, _len: Int, _key: Byte): String {
            val _sb = StringBuilder()
            // After initTables, retryCount2 is 40, so a _len of -41 gives -1 and the length is
            // then read from the table instead.
            var _count = _len + retryCount2
            val _skip: Int
            if (_count == -1) {
                _skip = 1
            } else {
                val i = stateIndex + 55
                callStateB = i % 128
                _skip = 0
            }
            if (_skip != 0) {
                val i = callStateB + 15
                stateIndex = i % 128
                val bytes = cipherBytes
                if (i % 2 == 0) {
                    // trap branch: always fails
                    throw NullPointerException()
                }
                // With neither table set, the !! here throws, so initTables must run first.
                if (bytes == null) {
                    _count = (shortTable!![attemptIndex + _dc] + retryCount2).toShort().toInt()
                } else {
                    val j = callStateB + 37
                    stateIndex = j % 128
                    // The parity of j picks the index and arithmetic used to read the stored
                    // length.
                    _count = (if (j % 2 == 0) bytes[_dc shl attemptIndex] % retryCount2 else bytes[attemptIndex + _dc] + retryCount2).toByte().toInt()
                }
            }
            // A count of zero or less returns an empty string.
            if (_count > 0) {
                // _pos then decrements on each step, so table entries are consumed from the end
                // towards the start.
                var _pos = _dc + _count - 2 + attemptIndex + (if (_skip != 0) 1 else 0)
                // The first char comes from _ptr and retryCount alone, not from the table.
                var _c = (_ptr + retryCount).toChar()
                _sb.append(_c)
                var _n = 1
                while (_n < _count) {
                    val bytes = cipherBytes
                    val _v: Int = if (bytes != null) {
                        (bytes[_pos] + _sk).toByte().toInt()
                    } else {
                        (shortTable!![_pos] + _sk).toShort().toInt()
                    }
                    _pos--
                    _c = (_c.code + (_v xor _key.toInt())).toChar()
                    _sb.append(_c)
                    _n++
                }
            }
            return _sb.toString()
        }

        // Decodes a char array; the first four chars of the transformed array are the key.
        private fun decodeChars(_data: CharArray): String {
            val i = stateIndex + 45
            callStateB = i % 128
            val _c = CharCipher.transform(timestamp, _data)
            var _i = 4
            while (_i < _c.size) {
                val j = callStateB + 13
                stateIndex = j % 128
                // Odd j xors one char and moves on by one, while even j ORs values and jumps 29
                // positions ahead.
                if (j % 2 != 0) {
                    // At _i 4 the factor (_i - 4) * timestamp is 0, so the first data char is
                    // xored only with _c[0].
                    _c[_i] = (_c[_i].code.toLong() xor _c[_i % 4].code.toLong() xor ((_i - 4) * timestamp)).toInt().toChar()
                    _i++
                } else {
                    _c[_i] = (_c[_i].code.toLong() or _c[_i % 3].code.toLong() or ((_i ushr 3).toLong() xor timestamp)).toInt().toChar()
                    _i += 29
                }
            }
            // The transformed array must hold at least four chars, or this range is invalid.
            return String(_c, 4, _c.size - 4)
        }

        @JvmStatic
        internal fun initTables() {
            attemptIndex = -265451464
            cipherBytes = byteArrayOf(40, 61, 19, -25, 90, -31, -22, 31, -125, -36, 39, 47, -36, 33, 100, -90, 73, -85, 28, -112, -94,
                93, -90, 89, 93, -79, 94, 89, -92, -89, 88, 75, -87, 89, 82, -82, 82, 109, -99, -94, 89, 81, -94, 95, 0,
                0, 0, 0, 0)
            retryCount2 = 40
            retryCount = -549843852
            timestamp = -2429900391465441156L
        }
    }
}
