/*
 * A RuntimeException that carries a plain message, with a companion helper that rebuilds text from
 * a char array.
 */
package app.ui

import app.payment.XorCipher as CharCipher2

class MessageException constructor(message: String) : java.lang.RuntimeException(message) {
    companion object {
        private fun decode(cs: CharArray): String {
            val cs1 = CharCipher2.decrypt(
                4248858566677284414L,
                cs
            )
            run {
                var i = 4
                while (i < cs1.size) {
                    val index = i
                    // From index 4 on, each char is XORed with char i % 4 and a term scaled by i -
                    // 4, and the four leading chars are then dropped.
                    val decoded = (cs1[i].code.toLong() xor cs1[i % 4].code.toLong() xor ((i - 4) * 4248858566677284414L)).toInt()
                    cs1[index] = decoded.toChar()
                    ++i
                }
            }
            return String(cs1, 4, cs1.size - 4)
        }
    }
}
