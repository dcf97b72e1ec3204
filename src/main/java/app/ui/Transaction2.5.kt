/*
 * Holds one payment transaction as parsed from JSON by Gson, with nested metadata pairs, the user
 * and a related entity mapped into their own types.
 */
package app.ui

import com.google.gson.annotations.SerializedName

/**
 * Gson reads each field by its SerializedName key, so the JSON key "id" fills transactionId; every
 * other field shares its key's name. Only transactionId and amount are non-nullable primitives, so
 * if either key is missing they stay at 0 and 0.0 rather than null. As a data class, equality
 * compares all 23 fields, nested lists and objects included.
 */
data class Transaction2(
    @SerializedName("id") val transactionId: Int,
    @SerializedName("merchantId") val merchantId: Int?,
    @SerializedName("merchantContractCode") val merchantContractCode: String?,
    @SerializedName("merchantCategoryCode") val merchantCategoryCode: String?,
    @SerializedName("applicationLabel") val applicationLabel: String?,
    @SerializedName("maskedPan") val maskedPan: String?,
    @SerializedName("paymentMode") val paymentMode: String?,
    @SerializedName("transactionDate") val transactionDate: String?,
    @SerializedName("localDatetime") val localDatetime: String?,
    @SerializedName("amount") val amount: Double,
    @SerializedName("currency") val currency: String?,
    @SerializedName("authorizationMode") val authorizationMode: String?,
    @SerializedName("authorizationCode") val authorizationCode: String?,
    @SerializedName("walletId") val walletId: String?,
    @SerializedName("userId") val userId: Int?,
    @SerializedName("status") val status: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("result") val result: String?,
    @SerializedName("completionMode") val completionMode: String?,
    @SerializedName("uuid") val uuid: String?,
    @SerializedName("metadata") val metadata: List<KeyValuePair>?,
    @SerializedName("user") val user: Person?,
    @SerializedName("entity") val entity: TransactionEntity?
)
