package app.payment

import com.google.gson.annotations.SerializedName

/** The transaction receipt of an authorization answer (paymentReceipt), as TransactionResponseCallback reads it. */
class TransactionDetails(
    @SerializedName("id") val id: Int?,
    @SerializedName("uuid") val uuid: String?,
    @SerializedName("merchantId") val merchantId: Int?,
    @SerializedName("walletId") val walletId: String?,
    @SerializedName("userId") val userId: Int?,
    @SerializedName("merchantContractCode") val merchantContractCode: String?,
    @SerializedName("merchantCategoryCode") val merchantCategoryCode: String?,
    @SerializedName("aid") val aid: String?,
    @SerializedName("paymentMode") val paymentMode: String?,
    @SerializedName("applicationLabel") val applicationLabel: String?,
    @SerializedName("maskedPan") val panMask: String?,
    @SerializedName("transactionDate") val date: String?,
    @SerializedName("localDatetime") val fallbackDate: String?,
    @SerializedName("authorizationCode") val authorizationCode: String?,
    @SerializedName("authorizationMode") val authorizationMode: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("status") val status: String?,
    @SerializedName("result") val result: String?,
    @SerializedName("completionMode") val completionMode: String?,
    @SerializedName("metadata") val metadata: List<KeyValuePair>?,
    @SerializedName("refundOf") val refundOf: Int?,
)
