/*
 * Holds one transaction record (an integer id, a status, a completion mode and an optional saga
 * id) and converts it to and from JSON with Gson, under the capitalised keys set by
 * @SerializedName. fromJson turns null input or any parse exception into a null result, logging
 * the exception message after a label rebuilt by decodeMessage. equals and hashCode use all four
 * fields, so records match only when every field agrees. toString places the fields between labels
 * from SagaStatics, which builds them once, the first time that object is used.
 */
package app.payment

import com.cysafen.cbp.sps.sdk.model.CompletionMode
import com.cysafen.cbp.sps.sdk.model.TransactionStatus
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class SagaState(
    @SerializedName("Id")
    val id: Int,
    @SerializedName("Status")
    val status: TransactionStatus,
    @SerializedName("Mode")
    val mode: CompletionMode,
    @SerializedName("SagaId")
    val sagaId: String?
) {

    /**
     * A new Gson is created on each call, and because Gson skips null fields by default, a null
     * sagaId is left out of the output.
     */
    fun toJson2(): String {
        return Gson().toJson(this)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SagaState) return false
        if (id != other.id) return false
        if (status != other.status) return false
        if (mode != other.mode) return false
        return sagaId == other.sagaId
    }

    /**
     * The four field hashes are folded in the same order that equals compares them, using the 31
     * multiplier. sagaId is nullable, and Kotlin's hashCode on a null receiver gives 0. Int
     * overflow wraps around instead of failing.
     */
    override fun hashCode(): Int {
        val hash = id.hashCode()
        val hash1 = status.hashCode()
        val hash2 = mode.hashCode()
        val hash3 = sagaId.hashCode()
        val base = hash * 31 + hash1
        val withMode = base * 31 + hash2
        return withMode * 31 + hash3
    }

    override fun toString(): String {
        // The first call touches SagaStatics and so triggers its label decoding; the closing
        // parenthesis is appended here.
        return "${SagaStatics.S1}$id${SagaStatics.S2}$status${SagaStatics.S3}$mode${SagaStatics.S4}$sagaId)"
    }

    companion object {
        /**
         * This key is passed to CharMixer.unmix and is also folded into the per-position XOR in
         * decodeMessage.
         */
        private const val MIX_KEY = 382689003779700175L

        fun fromJson(json: String?): SagaState? {
            if (json == null) return null
            var result: SagaState?
            try {
                // Any exception from parsing, such as malformed JSON, is caught below and becomes
                // a null result instead of propagating.
                result = Gson().fromJson(json, SagaState::class.java)
            } catch (e: Exception) {
                logError(
                    decodeMessage("\u301b\u7b87\u2367\u9dcc\u307d\uce3a\u4896\ubccc\ue760\uf6ff\u61d2\u650b\u9e43\u1fa6\u3910\u5240\ub5c3\u4061\ud251\u3ad7\u6ccb")
                        .intern() + e.localizedMessage
                )
                result = null
            }
            return result
        }

        private fun logError(message: String) = Logger3.e(message)

        // Unmixes the chars, undoes the positional XOR and drops the four-char header.
        private fun decodeMessage(encoded: String): String {
            val chars = CharMixer.unmix(MIX_KEY, encoded.toCharArray())
            // The loop starts at 4, so the four header chars are never changed and can act as a
            // repeating key. At i = 5, for example, the char is XORed with chars[1] and with 1 *
            // MIX_KEY, then cut to 16 bits by toInt().toChar().
            for (i in 4 until chars.size) {
                chars[i] = (chars[i].code.toLong() xor chars[i % 4].code.toLong() xor ((i - 4) * MIX_KEY)).toInt().toChar()
            }
            // The input needs at least four chars, or the length given to String would be
            // negative.
            return String(chars, 4, chars.size - 4)
        }
    }
}

// Labels used by SagaState.toString, decoded once on first use.
private object SagaStatics {
    /**
     * Each decode hands processBlock a clone, so nothing it does to its table reaches this array
     * or any later decode.
     */
    private val keyTable: IntArray = intArrayOf(
        -784696591, 1517359650, -1040748273, 1762241783, -1922810552,
        -1115475256, 1093969200, -1900947011, 1558522483, 115635128,
        -270280124, -338819532, 355429092, 1858107330, -1681286163,
        -77903124, 807932060, 1127360636
    )

    // Each pair of ints holds one four-char cipher block; only the first `length` chars are kept.
    @JvmStatic
    internal fun decodeString(items: IntArray, length: Int): String {

        val block = CharArray(4)
        // Every pair of ints produces four chars, so the buffer holds twice the int count; for
        // example, S1's eight ints give 16 chars, of which 15 are kept.
        val result = CharArray(items.size shl 1)
        val tbox = keyTable.clone()
        var i = 0
        var m = 0
        while (i < items.size) {
            // Each int is split into its high 16 bits and then its low 16 bits, through toChar
            // truncation.
            block[0] = (items[i] shr 16).toChar()
            block[1] = items[i].toChar()
            block[2] = (items[i + 1] shr 16).toChar()
            block[3] = items[i + 1].toChar()
            BlowfishCore.processBlock(block, tbox, false)
            result[m] = block[0]
            result[m + 1] = block[1]
            result[m + 2] = block[2]
            result[m + 3] = block[3]
            i += 2
            m += 4
        }
        val result2 = String(result, 0, length)
        return result2
    }

    /**
     * The labels are initialised in declaration order after keyTable, which decodeString needs to
     * be set before it runs.
     */
    val S1: String = decodeString(
        intArrayOf(
            1496674791, -1997452671, 1992731135, 906941352,
            -1129887803, -1751102652, -1721275487, -666742778
        ), 15
    ).intern()
    val S2: String = decodeString(
        intArrayOf(
            1975862397, -1561079483, -201910415,
            1971070001, 1373187447, 1990671655
        ), 9
    ).intern()
    val S3: String = decodeString(
        intArrayOf(
            1317611122,
            1579455804,
            1983840878,
            -773107236
        ), 7
    ).intern()
    val S4: String = decodeString(
        intArrayOf(
            1870799286, 585132408, 507149302,
            1053086253, 1373187447, 1990671655
        ), 9
    ).intern()
}
