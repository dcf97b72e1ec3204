/*
 * Defines the request body and the Retrofit endpoint used to close a wallet transaction.
 * TransactionRequest holds wallet, attestation, user, amount, local date, location and metadata
 * fields, and Gson's SerializedName annotations supply their JSON names. Its equals and hashCode
 * cover the same eleven fields, so equal requests hash alike. Its toString places the field values
 * between pieces of text built by two companion helpers, which read shared static tables.
 * TransactionCloseApi posts a TransactionRequest with authorization, trace, attestation and wallet
 * headers and returns the HTTP response as an RxJava Observable.
 */
package app.payment

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Header
import io.reactivex.Observable
import retrofit2.Response
import com.google.gson.annotations.SerializedName

/**
 * Has no members of its own; it only groups the request class and the API interface.
 */
class WalletTransactions {

    /**
     * Every property is private, so outside code sees the values only through Gson serialization,
     * equals, hashCode and toString; walletId, attestationId, userId and metadata are the nullable
     * ones.
     */
    class TransactionRequest(
        @SerializedName("walletId") private var walletId: String?,
        @SerializedName("attestationId") private var attestationId: String?,
        @SerializedName("userId") private var userId: Int?,
        @SerializedName("transactionId") private val transactionId: Int,
        @SerializedName("amount") private val amount: Long,
        @SerializedName("transactionLocalDate") private var transactionLocalDate: String,
        @SerializedName("latitude") private var latitude: String,
        @SerializedName("longitude") private var longitude: String,
        @SerializedName("locationTime") private var locationTime: String,
        @SerializedName("locationProvider") private var locationProvider: String,
        @SerializedName("metadata") private var metadata: List<KeyValuePair>?
    ) {
        override fun equals(other: Any?): Boolean {
            // Checks identity first, then type, then compares fields in declaration order and
            // stops at the first mismatch; metadata uses List equality, so element order matters.
            if (this === other) {
                return true
            }
            if (other !is TransactionRequest) {
                return false
            }
            if (walletId != other.walletId) {
                return false
            }
            if (attestationId != other.attestationId) {
                return false
            }
            if (userId != other.userId) {
                return false
            }
            if (transactionId != other.transactionId) {
                return false
            }
            if (amount != other.amount) {
                return false
            }
            if (transactionLocalDate != other.transactionLocalDate) {
                return false
            }
            if (latitude != other.latitude) {
                return false
            }
            if (longitude != other.longitude) {
                return false
            }
            if (locationTime != other.locationTime) {
                return false
            }
            if (locationProvider != other.locationProvider) {
                return false
            }
            if (metadata != other.metadata) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            // Starts from walletId and folds in each later field as result * 31 + hash, using 0
            // for a null field, which keeps it consistent with equals. For example, if walletId
            // hashes to 2 and attestationId is null, result is 62 after the second step.
            var result = walletId?.hashCode() ?: 0
            result = result * 31 + (attestationId?.hashCode() ?: 0)
            result = result * 31 + (userId?.hashCode() ?: 0)
            result = result * 31 + transactionId.hashCode()
            result = result * 31 + amount.hashCode()
            result = result * 31 + transactionLocalDate.hashCode()
            result = result * 31 + latitude.hashCode()
            result = result * 31 + longitude.hashCode()
            result = result * 31 + locationTime.hashCode()
            result = result * 31 + locationProvider.hashCode()
            result = result * 31 + (metadata?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            // Alternates helper-produced text with the fields in constructor order; a null field
            // shows up as "null" through string concatenation, and intern() places each helper
            // result in the JVM string pool.
            return decryptChunks(intArrayOf(), 17).intern() + walletId +
                    decryptString(null, null, 127, "").intern() + attestationId +
                    decryptChunks(intArrayOf(), 9).intern() + userId +
                    decryptChunks(intArrayOf(), 16).intern() + transactionId +
                    decryptString(null, null, 127, "").intern() + amount +
                    decryptChunks(intArrayOf(), 23).intern() + transactionLocalDate +
                    decryptChunks(intArrayOf(), 11).intern() + latitude +
                    decryptChunks(intArrayOf(), 12).intern() + longitude +
                    decryptString(null, null, 127, "").intern() + locationTime +
                    decryptString(null, null, 127, "").intern() + locationProvider +
                    decryptString(null, null, 127, "").intern() + metadata + ""
        }

        /**
         * This state is shared by every instance and is private, so only this class can change it;
         * both helpers read the same table, flags, shift and key.
         */
        companion object {
            private var charTable: CharArray = charArrayOf()
            private var useBytes: Boolean = true
            private var useChars: Boolean = true
            private var charShift: Int = 137
            private var keyTable: IntArray = intArrayOf()

            // Maps each encoded value, read back to front, through the character table.
            private fun decryptString(chars: String?, codes: IntArray?, offset: Int, data: String?): String {
                // bytes and source are null when their inputs are null, and each branch
                // dereferences its own input with !!, so the caller must pass the input that
                // matches the flags.
                val bytes = data?.toByteArray(charset(""))
                val source = chars?.toCharArray()
                val table = charTable
                val shift = charShift
                // useBytes takes precedence; otherwise useChars false selects the int codes and
                // true selects the chars. Each branch fills output position i from input position
                // length-1-i, so with three inputs, index 0 reads element 2.
                if (useBytes) {
                    val length = bytes!!.size
                    val decoded = CharArray(length)
                    for (index in 0 until length) {
                        // Byte is signed, so a byte of -3 with offset 127 indexes the table at
                        // 124; that table char's code minus charShift becomes the output char.
                        decoded[index] = (table[bytes[length - 1 - index] + offset].code - shift).toChar()
                    }
                    return String(decoded)
                }
                if (!useChars) {
                    val length = codes!!.size
                    val decoded = CharArray(length)
                    for (index in 0 until length) {
                        decoded[index] = (table[codes[length - 1 - index] - offset].code - shift).toChar()
                    }
                    return String(decoded)
                }
                val length = source!!.size
                val decoded = CharArray(length)
                for (index in 0 until length) {
                    decoded[index] = (table[source[length - 1 - index].code - offset].code - shift).toChar()
                }
                return String(decoded)
            }

            // Deciphers pairs of ints as four-char blocks and keeps the first `length` chars.
            private fun decryptChunks(data: IntArray, length: Int): String {
                // Each input int yields two chars, so result holds data.size*2 chars. data must
                // have an even size or data[next] runs past the end, and length must not exceed
                // result's size.
                val block = CharArray(4)
                val result = CharArray(data.size shl 1)
                // Each call receives a fresh copy of keyTable, so anything processBlock does to
                // its key never reaches the shared table.
                val key = keyTable.clone()
                var index = 0
                while (index < data.size) {
                    // The high and low 16 bits of an int become one char each: 0x00410042 gives
                    // block[0]=0x0041 and block[1]=0x0042.
                    block[0] = (data[index] shr 16).toChar()
                    block[1] = data[index].toChar()
                    val next = index + 1
                    block[2] = (data[next] shr 16).toChar()
                    block[3] = data[next].toChar()
                    // The block is read back immediately afterwards, so result receives whatever
                    // processBlock leaves in it.
                    BlowfishCore.processBlock(block, key, false)
                    // The pair at index 2 lands at positions 4 to 7, because index advances by 2
                    // and the output position by 4.
                    val position = index shl 1
                    result[position] = block[0]
                    result[position + 1] = block[1]
                    result[position + 2] = block[2]
                    result[position + 3] = block[3]
                    index += 2
                }
                return String(result, 0, length)
            }
        }
    }

    /**
     * The path is relative, so it resolves against the base URL of the Retrofit instance that
     * creates this interface.
     */
    interface TransactionCloseApi {
        /**
         * Retrofit omits any header whose argument is null. The body goes through the configured
         * converter, so the SerializedName keys apply only with Gson. Wrapping the result in
         * Response delivers non-2xx replies as values and leaves status checks to the caller.
         */
        @POST("sdk/transaction/close")
        fun closeTransaction(
            @Header("Authorization") accessToken: String?,
            @Header("TRACE") trace: String?,
            @Header("Attestation-Token") attestationToken: String?,
            @Header("Wallet-Id") walletId: String?,
            @Header("Attestation-Id") attestationId: String?,
            @Body dto: TransactionRequest,
        ): Observable<Response<PaymentResponse>>
    }

}
