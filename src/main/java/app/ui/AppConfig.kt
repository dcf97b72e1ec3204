/*
 * Holds four nullable config strings that Gson reads from the JSON keys in SerializedName and that
 * are exposed through FrontConfig. toString builds its text by placing decoded label strings
 * between the field values and ending with ')'. Each label comes from decodeString, which unpacks
 * int pairs into chars and passes each four-char block to BlockCipher2.transform with a copy of
 * keyTable.
 */
package app.ui

import com.google.gson.annotations.SerializedName

data class AppConfig(
    @SerializedName("frontUrl")
    val frontUrl: String?,

    @SerializedName("frontFaq")
    val frontFaq: String?,

    @SerializedName("frontGuide")
    val frontGuide: String?,

    @SerializedName("appVersionRecommended")
    val appVersionRecommended: String?
) : FrontConfig
{

    // A null field is written as the text null, because StringBuilder.append does that for a null
    // String.
    override fun toString(): String {
        // The length argument trims the padded output; for example, 14 ints give 28 chars, which
        // are cut to 27.
        return StringBuilder()
            .append(decodeString(intArrayOf(1080724327,-823875792,-1744338470,186022881,1726519607,-1187281695,1936012973,794463505,1808845111,1836629005,-1679719530,1096841963,-441131096,-1361020978), 27).intern())
            .append(frontUrl)
            .append(decodeString(intArrayOf(-1625596992,-1889803436,402280955,-182376849,-76495256,-570658477), 11).intern())
            .append(frontFaq)
            .append(decodeString(intArrayOf(-1625596992,-1889803436,1610900249,291013727,1825053706,356807715,-58089850,1130983854), 13).intern())
            .append(frontGuide)
            .append(decodeString(intArrayOf(2090419395,-984172097,311393020,-495305327,933689950,1311352795,886741071,-2053263722,-28145569,1710533712,1099492473,-497661589), 24).intern())
            .append(appVersionRecommended)
            .append(')')
            .toString()
    }

    companion object {
        // Key for the string decoder
        private val keyTable=intArrayOf(0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0)

        // Each pair of ints holds four chars, which are deciphered in place and written out in order
        private fun decodeString(data: IntArray, length: Int): String {

            val buffer = CharArray(4)
            // Two ints yield four chars, so the result is twice as long as data.size.
            val result = CharArray(data.size shl 1)
            // The key is cloned on each call, so any change transform makes to it never reaches
            // keyTable.
            val key = keyTable.clone()


            for (index in 0 until data.size step 2) {
                // The high 16 bits of an int become one char, and toChar keeps only the low 16
                // bits for the next.
                buffer[0] = (data[index] shr 16).toChar()
                buffer[1] = data[index].toChar()
                buffer[2] = (data[index + 1] shr 16).toChar()
                buffer[3] = data[index + 1].toChar()

                BlockCipher2.transform(buffer, key, false)

                result[index shl 1]        = buffer[0]
                result[(index shl 1) + 1]  = buffer[1]
                result[(index shl 1) + 2]  = buffer[2]
                result[(index shl 1) + 3]  = buffer[3]
            }

            // length must not exceed twice data.size; any chars past it are dropped.
            return String(result, 0, length)
        }

    }
}
