package app.ui

import com.google.gson.annotations.SerializedName

/**
 * Holds a [Merchant] as returned by the API.
 */
class MerchantInfo(
    @SerializedName("merchant")
    val merchant: Merchant
) : Labeled {

    /** Returns the wrapped merchant. */
    fun requireMerchant(): Merchant = merchant

    /**
     * Returns a new [MerchantInfo] with an optional merchant replacement.
     */
    fun copy(merchant: Merchant = this.merchant): MerchantInfo =
        MerchantInfo(merchant)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MerchantInfo) return false
        // Equality and the hash both depend only on merchant, so equal instances always hash alike
        // in sets and maps.
        return merchant == other.merchant
    }

    override fun hashCode(): Int = merchant.hashCode()

    // The prefix is kept encrypted and decoded on demand.
    override fun toString(): String =
        "${decode(intArrayOf(
            -1889911585, 1876311960, 74763877, -1876387367, -326467259, -2054659046, 873235961, -477752095,
            -945744474, -1108619312, -586583280, -980434610, -953460475, -143062496, 1289211410, 1929324398
        ), 29).intern()}$merchant)"

    private companion object {
        /** Key for the string cipher (placeholder). */
        private val STRING_KEY = IntArray(18)

        /**
         * Decrypts [data], two ints (four chars) per block, and keeps the first [length] chars.
         */
        private fun decode(data: IntArray, length: Int): String {
            val block = CharArray(4)
            // Each int carries two 16-bit chars, so 16 ints give 32 chars before trimming to
            // length.
            val out = CharArray(data.size shl 1)
            // Working on a copy keeps STRING_KEY unchanged, whatever the cipher call does to key.
            val key = STRING_KEY.clone()
            var i = 0
            // Ints are read in pairs, so data.size must be even.
            while (i < data.size) {
                // The high half becomes the first char; toChar keeps only the low 16 bits.
                block[0] = (data[i] shr 16).toChar()
                block[1] = data[i].toChar()
                block[2] = (data[i + 1] shr 16).toChar()
                block[3] = data[i + 1].toChar()
                CharBlockCipher.process(block, key, false)
                val j = i shl 1
                out[j] = block[0]
                out[j + 1] = block[1]
                out[j + 2] = block[2]
                out[j + 3] = block[3]
                i += 2
            }
            // length must not exceed twice data.size.
            return String(out, 0, length)
        }
    }
}
