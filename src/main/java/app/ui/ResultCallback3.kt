/*
 * Defines a two-method result callback and a dispatcher that reports only success. notifyResult
 * throws when extra is non-null, with a message built by decodeString, and otherwise passes the
 * value, or null when flag bit 0 is set, to onSuccess.
 */
package app.ui

import com.cysafen.cbp.sps.sdk.common.Failure

interface ResultCallback3 {
    fun onSuccess(result: Any?)
    fun onFailure(failure: Failure)

    object CallbackDispatcher {
        // For example, flags 3 has bit 0 set, so onSuccess gets null, while flags 2 passes value
        // unchanged.
        fun notifyResult(callback: ResultCallback3, value: Any?, flags: Int, extra: Any?) {
            var finalValue = value

            // Any non-null extra stops the call before the callback runs.
            if (extra != null) {
                val message = decodeString(charArrayOf())
                throw UnsupportedOperationException((message as java.lang.String).intern() as String)
            }

            if ((flags and 1) != 0) {
                finalValue = null
            }

            callback.onSuccess(finalValue)
        }


        // These four fields go to transform in the order A, B, C, D, so keyD, though declared
        // second, is passed last.
        private var keyA = 0x4e51.toChar()
        private var keyD = 0x9bdd.toChar()
        private var keyB = 0xfb0e.toChar()
        private var keyC = 0x3322.toChar()

        // Decodes char pairs; the first decoded char holds the string length.
        private fun decodeString(chars: CharArray): String {
            val result = CharArray(chars.size)
            val temp = CharArray(2)
            var i = 0
            // Each step reads chars[i + 1], so the input is consumed in pairs.
            while (i < chars.size) {
                temp[0] = chars[i]
                temp[1] = chars[i + 1]
                val r0 = keyA.code
                val r1 = keyB.code
                val r2 = keyC.code
                val r3 = keyD.code
                CharCipher2.transform(temp, r0.toChar(), r1.toChar(), r2.toChar(), r3.toChar())
                result[i] = temp[0]
                result[i + 1] = temp[1]
                i += 2
            }
            // The text starts at index 1, so len must not exceed result.size minus one.
            val len = result[0].code
            return String(result, 1, len)
        }

    }

}
