/*
 * Wraps a ReaderOutcome from the terminal SDK, plus an optional loyalty identifier, behind the
 * SpanHolder overrides. Each new instance registers itself with registrar during construction.
 * getCode and getOutcomeBuffer serialize the outcome through prepareBytes and leave it in place.
 * getData returns the prepared bytes and then clears the outcome, so any byte-reading call made
 * after it passes null to prepareBytes. onlinePin is fixed at construction from the outcome's CVM,
 * and the companion counters are shared by every instance.
 */
package app.payment

import android.graphics.ImageFormat
import android.os.Process
import android.view.ViewConfiguration
import com.cysafen.cbp.sps.sdk.common.KernelName
import com.sylatix.terminalsdk.objects.OutcomeParameterSet
import com.sylatix.terminalsdk.objects.ReaderOutcome

class ReaderOutcomeData(
    private var outcome: ReaderOutcome?,
    private val loyaltyIdentifier: String?,
) :
    SpanHolder() {
    companion object {

        // stateA/stateB drive guard branches that deliberately throw on some counter values
        private var stateB = 0

        private var stateA = 1

        /**
         * Source characters for decodeString, which reads a slice of them starting at the given
         * offset.
         */
        private val charTable = charArrayOf(
            '\u5a3a', '\u74f6', '\u07a4', '\ud663', '\ue132', '\ub3e5', '\u42b4', '\u1d76',
            '\u2c25', '\ufef3'
        )

        private const val keyMultiplier = 1325868610825301696L


        /**
         * Each output char is the table char at offset + i XORed with i times keyMultiplier and
         * with mask, truncated to 16 bits; offset + length must stay within the table's ten
         * entries, or indexing throws ArrayIndexOutOfBoundsException.
         */
        private fun decodeString(
            offset: Int,
            mask: Char,
            length: Int
        ): String {
            stateB = (stateA + 87) % 128
            val chars = CharArray(length)
            for (i in 0..<length) {
                stateA = (stateB + 77) % 128
                chars[i] = (charTable[offset + i].code.toLong() xor (i * keyMultiplier) xor mask.code.toLong()).toInt().toChar()
            }
            return String(chars)
        }
    }

    /**
     * Kotlin runs initializers in declaration order, so this runs before onlinePin below is
     * assigned; an isEnabled call made from inside register would read false.
     */
    init {
        registrar.register(this)
    }

    /**
     * Returns the size of the prepared outcome bytes, or 0 when prepareBytes yields null; unlike
     * getData, it leaves the outcome in place.
     */
    override fun getCode(): Int {
        val start = stateB and 105
        stateA = (start - ((stateB xor 105) or start).inv() - 1) % 128
        val current = outcome
        val bytes: ByteArray?
        if (current != null) {
            bytes = current.toByteArray()
            val doubled = ((stateB xor 119) or (stateB and 119)) shl 1
            val negated = -((stateB and 119.inv()) or (stateB.inv() and 119))
            stateA = ((doubled xor negated) + ((negated and doubled) shl 1)) % 128
        } else {
            val low = stateA and 99
            val merged = (stateA xor 99) or low
            val counter = ((low and merged) + (merged or low)) % 128
            stateB = counter
            bytes = null
            val sum = (counter xor 124) + ((counter and 124) shl 1)
            stateA = ((sum and 0.inv()) + (sum or -1)) % 128
        }
        // A null result is replaced by an empty array so that size can be read without a null
        // check.
        var prepared = prepareBytes(bytes)
        if (prepared == null) {
            val low = stateA and 95
            val doubled = ((stateA xor 95) or low) shl 1
            val negated = -((stateA or 95) and low.inv())
            val counter = ((doubled and negated) + (negated or doubled)) % 128
            stateB = counter
            prepared = ByteArray(0)
            stateA = ((counter and 4) + (counter or 4) - 0 - 1) % 128
        } else {
            stateB = (stateA + 85) % 128
        }
        val length = prepared.size
        stateB = (stateA + 106 - 1) % 128
        return length
    }

    /**
     * Consumes the outcome: it returns the prepared bytes once and clears the stored outcome
     * afterwards.
     */
    override fun getData(): ByteArray? {
        val low = stateA and 27
        val counter = ((stateA or 27) and low.inv()) + (low shl 1)
        stateB = counter % 128
        if (counter % 2 != 0) {
            throw NullPointerException()
        }
        val current = outcome
        val bytes: ByteArray?
        if (current != null) {
            bytes = current.toByteArray()
            stateA = ((stateB and 37) + (stateB or 37)) % 128
        } else {
            val previous = stateB
            stateA = ((previous and 35) + (previous or 35)) % 128
            val sum = (previous xor 26) + ((previous and 26) shl 1)
            stateA = ((sum and 0.inv()) + (sum or -1)) % 128
            bytes = null
        }
        val prepared = prepareBytes(bytes)
        // Clearing here makes later getCode, getData and getOutcomeBuffer calls pass null to
        // prepareBytes, while onlinePin keeps its construction-time value.
        outcome = null
        val endCounter = ((stateB or 68) shl 1) - (stateB xor 68) - 0 - 1
        stateA = endCounter % 128
        if (endCounter % 2 == 0) {
            19 / 0
        }
        return prepared
    }

    /**
     * The decodeString arguments reduce to simple sums: offset is bitsPerPixel + 1, mask is the
     * sign of the global action key timeout plus 23126, and length is the looked-up gid + 11. The
     * returned name therefore depends on what those platform calls return at runtime, and it is
     * interned.
     */
    override fun getName(): String {
        val low = stateA and 19
        val high = stateA or 19
        stateB = (((low or high) shl 1) - (high xor low)) % 128
        val bitsPerPixel = -(-ImageFormat.getBitsPerPixel(0))
        val flippedBits = bitsPerPixel xor 1
        val carry = -(-((bitsPerPixel and 1) shl 1))
        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
        val timeoutSign = if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1
        val doubled = ((timeoutSign xor 23126) or (timeoutSign and 23126)) shl 1
        val negated = -((timeoutSign.inv() and 23126) or (timeoutSign and 23126.inv()))
        val gidForName = Process.getGidForName("")
        val gidLow = gidForName and 11
        val gidDoubled = ((gidForName xor 11) or gidLow) shl 1
        val gidNegated = -((gidForName or 11) and gidLow.inv())
        val name = decodeString(
            (flippedBits and carry) + (carry or flippedBits),
            ((doubled and negated) + (negated or doubled)).toChar(),
            (gidDoubled and gidNegated) + (gidNegated or gidDoubled)
        ).intern()
        val shifted = stateB + 18
        stateA = ((shifted and 0.inv()) + (shifted or -1)) % 128
        return name
    }

    /**
     * The cast succeeds only if SensitiveBytes is a LogParam; otherwise it throws
     * ClassCastException at runtime.
     */
    override fun getConfig(): LogParam {
        val low = stateA and 115
        stateB = (low - (-(-((stateA xor 115) or low))).inv() - 1) % 128
        val config = getOutcomeBuffer() as LogParam
        val flipped = stateB xor 95
        stateA = ((((stateB and 95) or flipped) shl 1) - flipped) % 128
        return config
    }

     /**
      * Serializes the current outcome without clearing it; a null outcome or a null prepareBytes
      * result gives a buffer over an empty array.
      */
     fun getOutcomeBuffer(): SensitiveBytes =
        outcome?.toByteArray().let { prepareBytes(it) }
            .let { SensitiveBytes(it ?: ByteArray(0)) }

    /**
     * Returns the identifier given to the constructor unchanged, which may be null.
     */
    fun getLoyaltyIdentifier(): String? {
        val previous = stateB
        val low = previous and 125
        stateA = ((((previous xor 125) or low) shl 1) - (low.inv() and (previous or 125))) % 128
        val identifier = loyaltyIdentifier
        val counter = (previous and 29) + (previous or 29)
        stateA = counter % 128
        if (counter % 2 == 0) {
            throw NullPointerException()
        }
        return identifier
    }

    /**
     * Reports whether the outcome's CVM was ONLINE_PIN when this instance was built.
     */
    override fun isEnabled(): Boolean {
        val previous = stateB
        val low = previous and 121
        val merged = (previous xor 121) or low
        stateA = ((low xor merged) + ((low and merged) shl 1)) % 128
        val enabled = onlinePin
        val counter = ((previous or 105) shl 1) - (previous xor 105)
        stateA = counter % 128
        if (counter % 2 == 0) {
            throw NullPointerException()
        }
        return enabled
    }


    /**
     * Reports the Mastercard kernel for every instance, whatever the outcome holds.
     */
    override fun getKernelName(): KernelName {
        val low = stateA and 93
        stateB = (low + ((stateA xor 93) or low)) % 128
        val name = KernelName.Mastercard
        val current = stateA
        val counter = ((current or 85) shl 1) - ((current and 85.inv()) or (current.inv() and 85))
        stateB = counter % 128
        if (counter % 2 != 0) {
            throw NullPointerException()
        }
        return name
    }

    /**
     * Evaluated once from the constructor's outcome; a null outcome gives false.
     */
    private val onlinePin: Boolean = outcome
        ?.let {
            it.outcomeParameterSet.cvm == OutcomeParameterSet.CVM.ONLINE_PIN
        } ?: false
}
