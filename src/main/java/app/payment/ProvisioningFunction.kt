/*
 * Makes a one-argument function object that can be given to StateMachine.execute. invoke forwards
 * its Callback to runProvisioning, which casts the bound receiver back to MpayRegistrar. The
 * reference's name and signature strings are produced by decodeString when the object is built.
 */
package app.payment

import com.cysafen.cbp.sps.sdk.common.Callback
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound function reference to MpayRegistrar.provideMPARegisteredWithoutCvm
internal class ProvisioningFunction(registrar: MpayRegistrar) :
    FunctionReferenceImpl(1, registrar, MpayRegistrar::class.java, decodeString("", 0, "", "", '\u6160').intern(), decodeString("", -1063776643, "", "", '\u0000').intern(), 0),
    Function1<Callback, Any?> {
    override fun invoke(p1: Callback) {
        runProvisioning(p1)
    }

    fun runProvisioning(callback: Callback) {
        (receiver as MpayRegistrar).provideMPARegisteredWithoutCvm(callback)
    }

    companion object {
        private var longKeyB: Long = 0L
        private var charKeyB: Char = '\uf56c'
        private var seqE: Int = 0
        /**
         * Each output char is the input char XORed with the working char at (i1 + 3) % 4 after
         * CharMixer2.mix runs for that position, then with seqE, longKeyB and charKeyB. The first
         * argument sets the output length.
         */
        private fun decodeString(s: String?, i: Int, s1: String?, s2: String?, c: Char): String {
            val cs: CharArray? = s2?.toCharArray()
            val cs1: CharArray? = s1?.toCharArray()
            val cs2: CharArray? = s?.toCharArray()
            // A null s, s1 or s2 throws here or below; s1 needs at least four chars and s2 at
            // least three for the indexing that follows.
            val cs3: CharArray = cs1!!.clone()
            val cs4 = cs!!.clone()
            var i1 = 0
            cs3[0] = (c.code xor cs3[0].code).toChar()
            cs4[2] = (cs4[2].code + i).toChar()
            val length: Int = cs2!!.size
            val cs5 = CharArray(length)
            while (i1 < length) {
                CharMixer2.mix(cs3, cs4, i1)
                cs5[i1] = (cs2[i1].code xor (cs3[(i1 + 3) % 4].code xor seqE xor longKeyB.toInt() xor charKeyB.code)).toChar()
                i1++
            }
            return String(cs5)
        }
    }
}
