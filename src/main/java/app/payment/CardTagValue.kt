/*
 * Holds one card tag as a display name, a tag code and a value, each mapped by Gson to a
 * snake_case key. The companion builds instances from CardTags entries. toString, equals and
 * hashCode are written out by hand over the same three fields, and toString takes its fixed text
 * from decodeString.
 */
package app.payment

import com.cysafen.cbp.sps.sdk.card.CardTags
import com.google.gson.annotations.SerializedName

data class CardTagValue(
    @SerializedName("tag_name") val tagName: String,
    @SerializedName("tag") val tag: String,
    @SerializedName("tag_value") val tagValue: String
) {

    /**
     * Joins a decoded prefix, tagName, a decoded separator, tag, another decoded separator and
     * tagValue, in that order.
     */
    override fun toString(): String {
        var obj = ""
        decodeString("").also {
            obj = obj + (it.intern())
        }
        obj = obj + this.tagName + decodeString("").intern() + this.tag
        obj += decodeString("").intern()
        return obj + this.tagValue
    }

    /**
     * Compares tagName, then tag, then tagValue, returning false at the first mismatch.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is CardTagValue) {
            if (this.tagName != other.tagName) {
                return false
            }
            if (this.tag != other.tag) {
                return false
            }
            if (this.tagValue != other.tagValue) {
                return false
            }
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        // Same 31-multiplier fold as the generated form: ((h(tagName) * 31) + h(tag)) * 31 +
        // h(tagValue), so objects that are equal under equals hash equally.
        val hashCode = this.tagName.hashCode() * 31 + this.tag.hashCode()
        return hashCode * 31 + this.tagValue.hashCode()
    }

    companion object {
        private const val XOR_KEY = 3466947869081000480L

        /**
         * The name comes from CardTagNames and the code from the entry's value.
         */
        fun fromTag(tags: CardTags, value: String): CardTagValue {
            return CardTagValue(CardTagNames.nameOf(tags), tags.value, value)
        }

        fun fromTags(list: List<Pair<CardTags, String>>): List<CardTagValue> {
            return list.map { fromTag(it.first, it.second) }
        }

        // Decodes an obfuscated string literal; the first four chars only seed the XOR mask.
        private fun decodeString(encoded: String): String {
            val data = encoded.toCharArray()
            val key = XOR_KEY
            val result = XorCipher.decipher(key, data)

            for (i in 4 until result.size) {
                // At i = 4 the mask is only result[0], since (i - 4) * key is 0. At i = 5 it is
                // result[1] xor key. The Long result is cut to its low 16 bits by toChar.
                result[i] = (result[i].code.toLong() xor result[i % 4].code.toLong() xor ((i - 4) * key)).toInt().toChar()
            }

            return String(result, 4, result.size - 4)
        }
    }
}
