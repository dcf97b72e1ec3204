/*
 * Defines a completion callback with success and failure outcomes, plus a helper that delivers a
 * success result to it. notifySuccess rejects a non-null handler with an
 * UnsupportedOperationException whose message comes from decodeText, then calls success with info,
 * or with null when bit 0 of mask is set. The companion counters cur and st are shared by both
 * methods and rewritten modulo 128 on each call, and some branches throw depending on whether a
 * step value is even.
 */
package com.cysafen.cbp.sps.sdk.common

import android.text.AndroidCharacter
import android.text.TextUtils

interface Callback {
    /**
     * The null default lets callers report completion without a payload.
     */
    fun success(info: Any? = null)
    fun failure(failure: Failure)


    class CallbackNotifier{

        companion object {
            /**
             * Subtracted from each character on decodeText's even-step path; no shown code
             * reassigns it.
             */
            private var kOff: Int = 156
            /**
             * cur and st stay within 0..127 because every update takes % 128.
             */
            private var cur: Int = 1
            private var st: Int = 0

            fun notifySuccess(callback: Callback, info: Any?, mask: Int, handler: Any?) {
                val step = st + 79
                cur = step % 128
                if (step % 2 == 0) throw NullPointerException()
                // The handler must be null, or the call fails before the callback runs, with a
                // message built by decodeText and interned.
                if (handler != null) throw UnsupportedOperationException(
                    decodeText(
                        "",
                        -TextUtils.getTrimmedLength("") + 7,
                        AndroidCharacter.getMirror('0').code + 204,
                        TextUtils.equals("", ""),
                        TextUtils.indexOf("", "", 0, 0) + 82
                    ).intern()
                )
                var value: Any? = info
                // Bit 0 of the mask means the argument was omitted
                if ((mask and 1) != 0) {
                    st = (cur + 93) % 128
                    cur = (st + 117) % 128
                    // Omitted info becomes null, so the callback sees the same value as the
                    // interface default.
                    value = null
                }
                callback.success(value)
                val next = st + 49
                cur = next % 128
                if (next % 2 == 0) throw NullPointerException()
            }

            /**
             * Builds length characters from encoded. Each character is shifted by addend and then
             * by -kOff. The array is then rotated left by rotation and, if reverse is set,
             * reversed. encoded must hold at least length characters, or indexing fails.
             */
            private fun decodeText(encoded: String, rotation: Int, addend: Int, reverse: Boolean, length: Int): String {
                val encodedChars: CharArray = encoded.toCharArray()
                var resultChars: CharArray = CharArray(length)
                var i = 0
                while (i < length) {
                    val step = cur + 117
                    st = step % 128
                    if (step % 2 != 0) {
                        resultChars[i] = (addend shl encodedChars[i].code).toChar()
                        resultChars[i] = (resultChars[i].code shl kOff).toChar()
                        i += 5
                        continue
                    }
                    // Example: encoded 'A' (65) with addend 100 and kOff 156 gives 65 + 100 - 156
                    // = 9.
                    resultChars[i] = (encodedChars[i].code + addend).toChar()
                    resultChars[i] = (resultChars[i].code - kOff).toChar()
                    i++
                }
                // Moves the first rotation characters to the end, so length 5 with rotation 2
                // turns abcde into cdeab. A rotation above length makes arraycopy throw.
                if (rotation > 0) {
                    cur = (st + 63) % 128
                    val temp = CharArray(length)
                    // The snapshot is needed because both copies below read from temp while they
                    // overwrite resultChars.
                    System.arraycopy(resultChars, 0, temp, 0, length)
                    System.arraycopy(temp, 0, resultChars, length - rotation, rotation)
                    System.arraycopy(temp, rotation, resultChars, 0, length - rotation)
                }
                if (reverse) {
                    val reversed = CharArray(length)

                    // Each slot takes its mirror index, so abc becomes cba.
                    for (j in 0 until length) {
                        cur = (st + 45) % 128
                        reversed[j] = resultChars[length - j - 1]
                    }

                    cur = (st + 125) % 128
                    resultChars = reversed
                }
                return resultChars.concatToString()
            }
        }
    }

}
