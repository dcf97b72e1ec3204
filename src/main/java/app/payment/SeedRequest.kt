/*
 * Holds a seed request filled by Gson: seed, maxTxn, timestamp and id are all nullable, start as
 * null, and have private setters, so outside code can only read values that Gson sets by
 * reflection from the named JSON keys. equals and hashCode use the same four fields, where null
 * matches null and hashes as 0. toString builds its text from labels that the companion's
 * decodeString decodes with its own key table.
 */
package app.payment

import com.google.gson.annotations.SerializedName

class SeedRequest {

    @SerializedName("seed")
    var seed: String? = null
        private set

    @SerializedName("maxTxn")
    var maxTxn: Int? = null
        private set

    @SerializedName("timestamp")
    var timestamp: String? = null
        private set

    @SerializedName("id")
    var id: String? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SeedRequest) return false
        // == on the nullable fields treats two nulls as equal, which matches hashCode counting
        // null as 0.
        return id == other.id &&
                timestamp == other.timestamp &&
                seed == other.seed &&
                maxTxn == other.maxTxn
    }

    override fun hashCode(): Int {
        // Any field may be null, and a null field counts as 0.
        var result = id?.hashCode() ?: 0
        result = 31 * result + (timestamp?.hashCode() ?: 0)
        result = 31 * result + (seed?.hashCode() ?: 0)
        result = 31 * result + (maxTxn?.hashCode() ?: 0)
        return result
    }

    /**
     * The labels are decoded again on every call, and intern() returns the pooled copy. A null
     * field prints as the text null.
     */
    override fun toString(): String =
        decodeString(
            intArrayOf(
                659665744, -858838889, 383122795, 975291618, 1219259941, 636005069, 1086896146,
                273366046, -727703862, -856677643, -454646304, -1832823066, 631659701, 1815754522,
                -302005245, -741511377
            ), 31
        ).intern() + id +
                decodeString(
                    intArrayOf(1206103459, 249675757, -259044896, -1898558110, -1790883476, 604548067), 12
                ).intern() + timestamp +
                decodeString(intArrayOf(1203020441, 1410994513, 2056957069, -962751559), 7).intern() + seed +
                decodeString(
                    intArrayOf(605083860, -920596184, -80444815, -1500347585, -695517457, 1782768360), 9
                ).intern() + maxTxn + ")"

    companion object {
        /**
         * decodeString works on a clone, so this table keeps its values from one call to the next.
         */
        private var keyTable: IntArray = intArrayOf(
            -486481412, -1618613067, 1473139007, 16373127, 1987428673,
            -1531678463, 414497046, -307720612, -1589050922, 674891429,
            -1585164897, 1039630578, -1564084118, 1349163113, -280469376,
            -865824557, -123947947, 964923447
        )

        // Each pair of ints holds one four-char cipher block; only the first `length` chars are kept.
        @JvmStatic
        private fun decodeString(ints: IntArray, length: Int): String {
            val buffer = CharArray(4)
            val result = CharArray(ints.size shl 1)
            val key = keyTable.clone()
            var i = 0
            var offset = 0
            // The ints are read two at a time, so the array size must be even; for example, six
            // ints yield 12 chars.
            while (i < ints.size) {
                buffer[0] = (ints[i] shr 16).toChar()
                buffer[1] = ints[i].toChar()
                buffer[2] = (ints[i + 1] shr 16).toChar()
                buffer[3] = ints[i + 1].toChar()
                BlowfishCore.processBlock(buffer, key, false)
                result[offset] = buffer[0]
                result[offset + 1] = buffer[1]
                result[offset + 2] = buffer[2]
                result[offset + 3] = buffer[3]
                i += 2
                offset += 4
            }
            // length drops the unused tail of the last block; for example, seven of the eight
            // chars produced from four ints are kept.
            val decoded = String(result, 0, length)
            return decoded
        }
    }
}
