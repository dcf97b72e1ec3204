/*
 * Holds an attestation id, an email and a phone number under Gson JSON keys, and gives them value
 * equality, a matching hash and a text form. toString builds three labels through the companion's
 * decode, which reads the shared grid table and grid size, and places the fields between them.
 */
package app.payment

import android.graphics.Color
import android.graphics.PointF
import android.os.Process
import android.text.TextUtils
import com.google.gson.annotations.SerializedName

class AttestationDetails(
    @SerializedName("attestationId")
    private var attestationId: String?,
    @SerializedName("email")
    private val email: String?,
    @SerializedName("phoneNumber")
    private val phoneNumber: String?,
) {

    companion object {
        /**
         * Output alphabet read at the index that CharMapper.combine returns, so it must hold at
         * least as many entries as the largest index that combine produces.
         */
        private var table = charArrayOf()
        /**
         * Passed as the size argument to every CharMapper call in decode.
         */
        private var gridSize = '\u0005'

        // Decodes the text two characters at a time through a square character grid;
        // equal pairs and an odd last character are only shifted back by the key.
        private fun decode(encoded: String?, length: Int, key: Byte): String {
            val source = encoded?.toCharArray()
            val alphabet = table
            val size = gridSize
            val result = CharArray(length)

            // An odd length drops the last character from pair processing and only shifts it by
            // the key. For example, length 5 leaves count 4, so pairs (0,1) and (2,3) go through
            // the grid and index 4 becomes source[4] minus key.
            var count = length
            var index = 0
            if (count % 2 != 0) {
                count--
                result[count] = (source!![count].code - key).toChar()
            }

            // Steps two characters at a time, so count must stay even here for index + 1 to stay
            // in range.
            if (count > 1) {
                while (index < count) {
                    val processedChar = source!![index]
                    val nextProcessedChar = source[index + 1]

                    if (processedChar == nextProcessedChar) {
                        result[index] = (processedChar.code - key).toChar()
                        result[index + 1] = (nextProcessedChar.code - key).toChar()
                    } else {
                        val processedRow = CharMapper.row(processedChar, size)
                        val processedColumn = CharMapper.column(processedChar, size)
                        val nextRow = CharMapper.row(nextProcessedChar, size)
                        val nextColumn = CharMapper.column(nextProcessedChar, size)

                        when {
                            // Characters in the same column each have their row passed through
                            // CharMapper.invert, and the column is kept.
                            processedColumn == nextColumn -> {
                                val transformedRow1 = CharMapper.invert(processedRow, size)
                                val transformedRow2 = CharMapper.invert(nextRow, size)
                                val rowIndex1 = CharMapper.combine(transformedRow1, processedColumn, size)
                                val rowIndex2 = CharMapper.combine(transformedRow2, nextColumn, size)
                                result[index] = alphabet[rowIndex1]
                                result[index + 1] = alphabet[rowIndex2]
                            }
                            // Characters in the same row each have their column passed through
                            // CharMapper.invert, and the row is kept.
                            processedRow == nextRow -> {
                                val transformedColumn1 = CharMapper.invert(processedColumn, size)
                                val transformedColumn2 = CharMapper.invert(nextColumn, size)
                                val rowIndex1 = CharMapper.combine(processedRow, transformedColumn1, size)
                                val rowIndex2 = CharMapper.combine(nextRow, transformedColumn2, size)
                                result[index] = alphabet[rowIndex1]
                                result[index + 1] = alphabet[rowIndex2]
                            }
                            else -> {
                                // Characters in different rows and columns swap columns:
                                // (r1,c1),(r2,c2) becomes combine(r1,c2) and combine(r2,c1).
                                val rowIndex1 = CharMapper.combine(processedRow, nextColumn, size)
                                val rowIndex2 = CharMapper.combine(nextRow, processedColumn, size)
                                result[index] = alphabet[rowIndex1]
                                result[index + 1] = alphabet[rowIndex2]
                            }
                        }
                    }
                    index += 2
                }
            }

            return String(result)
        }
    }

    /**
     * Two instances are equal only when all three fields match, and two nulls in the same field
     * count as a match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AttestationDetails) {
            return false
        }
        if (attestationId != other.attestationId) {
            return false
        }
        if (email != other.email) {
            return false
        }
        return phoneNumber == other.phoneNumber
    }

    /**
     * Folds the fields in the same order as equals with multiplier 31, and a null field adds 0, so
     * equal objects hash alike. For example, all three null gives 0.
     */
    override fun hashCode(): Int {
        var result = attestationId?.hashCode() ?: 0
        result = 31 * result + (email?.hashCode() ?: 0)
        result = 31 * result + (phoneNumber?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val prefix = decode("", TextUtils.indexOf("", "", 0, 0) + 39,
            (35 - TextUtils.indexOf("", "")).toByte()).intern()
        val separator = decode("", 7 - TextUtils.lastIndexOf("", '0', 0, 0),
            (2 - Color.green(0)).toByte()).intern()
        val elapsedCpuTime = Process.getElapsedCpuTime()
        // Reduces the CPU time to -1, 0 or 1 so that it only nudges the length of the last label.
        val cpuTimeSign = if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1
        val zeroLength = PointF.length(0.0f, 0.0f)
        val lengthSign = if (zeroLength > 0.0f) 1 else if (zeroLength == 0.0f) 0 else -1
        // The length is 13 plus the CPU sign and the key is 86 plus the length sign, so a positive
        // CPU time with a zero vector length gives length 14 and key 86.
        val lastSeparator = decode("", cpuTimeSign + 13, (lengthSign + 86).toByte()).intern()
        // A null field is written as the text "null" by string concatenation.
        return prefix + attestationId + separator + email + lastSeparator + phoneNumber + ""
    }

}
