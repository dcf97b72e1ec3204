/*
 * A Gson-mapped record holding a nullable id and a list of key-value pairs, with hand-written
 * copy, componentN, equals, hashCode and toString like a data class would generate. toString
 * builds its prefix and separator on each call by decoding int arrays through StringCipher with a
 * key held in the companion. fromMap turns a HashMap into the pair list.
 */
package app.ui

import app.payment.StringCipher
import com.google.gson.annotations.SerializedName

/**
 * JSON "id" and "metadata" bind to these properties, and either may end up null.
 */
class TransactionRecord(@SerializedName("id") val transactionId: Int?,
                        @SerializedName("metadata") val metadata: List<KeyValuePair>?) :
    Destination {

    fun copy(transactionId: Int? = this.transactionId, metadata: List<KeyValuePair>? = this.metadata): TransactionRecord {
        return TransactionRecord(transactionId, metadata)
    }

    operator fun component1(): Int? = transactionId

    operator fun component2(): List<KeyValuePair>? = metadata

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TransactionRecord) return false
        // List equality compares elements in order, so the same pairs in a different order are not
        // equal.
        return transactionId == other.transactionId && metadata == other.metadata
    }

    override fun hashCode(): Int {
        // A null part contributes 0, so id 5 with null metadata hashes to 31 * 5 + 0 = 155.
        var result = transactionId?.hashCode() ?: 0
        result = 31 * result + (metadata?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val prefix = decodeString(intArrayOf(-1878549508, -15301885, -817760324, 451885680, -1503798824, 2069830395, -1125234901, 2121886717,
            -2026051511, -245170517, -1531406503, 1664010976, 1782336187, 2069182735, 1551454992, -1255290367,
            -1982198487, -1394711906), 33).intern()
        val separator = decodeString(intArrayOf(-1264837732, 1210609773, -1425684954, -1694450657, 1734077788, -2092014865), 11).intern()
        // The closing parenthesis is appended literally after the metadata list's own text.
        return "$prefix$transactionId$separator$metadata)"
    }

    companion object Factory {

        /**
         * Built once, when the companion is first loaded, and shared by every decodeString call.
         */
        private val key = initKey()

        private fun initKey(): IntArray = intArrayOf(1122341783, 2101190749, -851445087, -35319670, -2015203068, 1007840570, 905002071, -2096009140,
            -749491023, -106482021, 917199211, 1470803927, 844163810, -2117340599, 1624235616, 479439951, 386769219,
            1866181089)

        // Each pair of ints holds four chars, which are decoded in place block by block
        private fun decodeString(encoded : IntArray, size: Int): String {
            val block = CharArray(4)
            // Each int yields two chars, so 18 ints give 36 chars, which size 33 then trims.
            val output = CharArray(encoded.size shl 1)
            // Each call hands the cipher its own copy, so the shared key array is never passed
            // out.
            val keyCopy = key.clone()
            var index = 0
            // The array length must be even, since each step reads index and index + 1.
            while (index < encoded.size) {
                // The high 16 bits become the first char and toChar keeps the low 16 bits for the
                // second.
                block[0] = (encoded[index] shr 16).toChar()
                block[1] = encoded[index].toChar()
                val next = index + 1
                block[2] = (encoded[next] shr 16).toChar()
                block[3] = encoded[next].toChar()
                StringCipher.decrypt(block, keyCopy, false)
                // Int index 2 maps to chars 4 through 7.
                val offset = index shl 1
                output[offset] = block[0]
                output[offset + 1] = block[1]
                output[offset + 2] = block[2]
                output[offset + 3] = block[3]
                index += 2
            }
            // size must not exceed twice the int count.
            return String(output, 0, size)
        }

        /**
         * Pairs follow HashMap iteration order, and position becomes the transactionId.
         */
        fun fromMap(position: Int, map: HashMap<String, String>): TransactionRecord {
            val list = ArrayList<KeyValuePair>()
            for (entry in map.entries) {
                list.add(KeyValuePair(entry.key, entry.value))
            }
            return TransactionRecord(position, list)
        }
    }
}
