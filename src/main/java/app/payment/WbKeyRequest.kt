/*
 * Request body naming an application and carrying a ciphered generation key, serialized by Gson
 * under its two JSON keys and sent by WbService.requestWbKey. Its equals, hashCode and toString
 * each also step the companion counters stateA and stateB, whose parity picks branches and can
 * make a call throw.
 */
package app.payment

import com.google.gson.annotations.SerializedName

class WbKeyRequest(applicationIdentifier: String, cipheredWbGenerationKey: String) {
    @SerializedName("applicationIdentifier")
    private val applicationIdentifier: String

    @SerializedName("cipheredWbGenerationKey")
    private val cipheredWbGenerationKey: String

    init {
        this.applicationIdentifier = applicationIdentifier
        this.cipheredWbGenerationKey = cipheredWbGenerationKey
    }

    override fun equals(other: Any?): Boolean {
        stateA = (stateB + 105) % 128
        // Against an object that is not a WbKeyRequest, the result is true only when stateB + 1 is
        // even. From the initial stateB of 0 that sum is 1, so the result is false.
        if (this !== other) {
            if (other !is WbKeyRequest) {
                val next = stateB + 1
                stateA = next % 128
                val result = next % 2 == 0
                stateA = (stateB + 37) % 128
                return result
            } else {
                if (this.applicationIdentifier != other.applicationIdentifier) {
                    val current: Int = stateA
                    stateB = (current + 17) % 128
                    stateB = (current + 123) % 128
                    return false
                }
                // A key mismatch returns false when stateB + 67 is odd and otherwise throws
                // ArithmeticException.
                if (this.cipheredWbGenerationKey != other.cipheredWbGenerationKey) {
                    val current: Int = stateB
                    stateA = (current + 113) % 128
                    val next = current + 67
                    stateA = next % 128
                    if (next % 2 == 0) {
                        throw ArithmeticException("/ by zero")
                    }
                    return false
                }
                stateB = (stateA + 119) % 128
                return true
            }
        }
        stateB = (stateA + 119) % 128
        return true
    }

    /**
     * Combines the two field hashes with the 31 multiplier, then throws when stateB + 7 is even.
     * From the initial stateA of 1, stateB becomes 98 and 105 is odd, so the call returns.
     */
    override fun hashCode(): Int {
        stateB = (stateA + 97) % 128
        val result: Int = (applicationIdentifier.hashCode() * 31) + cipheredWbGenerationKey.hashCode()
        val next: Int = stateB + 7
        stateA = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        return result
    }

    override fun toString(): String {
        val str: String =
            decryptString("").intern() + applicationIdentifier + decryptString("").intern() + cipheredWbGenerationKey + ""
        val next: Int = stateB + 77
        stateA = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        return str
    }

    companion object {
        private var keySeed: Long
        private var stateA: Int
        private var stateB: Int

        init {
            stateB = 0
            stateA = 1
            keySeed = -2062654290501080574L
        }

        /**
         * The chars first pass through XorCipher.transform with keySeed. Each char from position 4
         * on is then XORed with the char at i % 4 and with (i - 4) * keySeed, and the first four
         * chars are left out of the result. The transformed array must hold at least four chars,
         * or the String constructor throws.
         */
        private fun decryptString(str: String?): String {
            val cArr: CharArray?
            if (str == null) {
                cArr = null
            } else {
                cArr = str.toCharArray()
                stateA = (stateB + 71) % 128
            }
            val str2: CharArray? = XorCipher.transform(keySeed, cArr)
            for (i in 4 until str2!!.size) {
                stateB = (stateA + 123) % 128
                str2[i] = ((str2[i].code xor str2[i % 4].code).toLong() xor ((i - 4).toLong() * keySeed)).toInt().toChar()
            }
            val str3: String = String(str2, 4, str2.size - 4)
            val next = stateB + 95
            stateA = next % 128
            if (next % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
            return str3
        }
    }
}
