package ui

import com.google.gson.annotations.SerializedName

/**
 * A transaction as the app's backend returns it (search, by id, by uuid); DataManager turns it
 * into a stored Receipt.
 */
data class ReceiptEntity(
    @SerializedName("id") val id: Int,
    @SerializedName("uuid") val uuid: String?,
    @SerializedName("merchantId") val merchantId: Int?,
    @SerializedName("merchantContractCode") val merchantContractCode: String?,
    @SerializedName("merchantCategoryCode") val merchantCategoryCode: String?,
    @SerializedName("transactionDate") val transactionDate: String?,
    @SerializedName("amount") val amount: Double,
    @SerializedName("currency") val currency: String?,
    @SerializedName("userId") val userId: Int?,
    @SerializedName("walletId") val walletId: String?,
    @SerializedName("paymentMode") val paymentMode: String?,
    @SerializedName("maskedPan") val maskedPan: String?,
    @SerializedName("applicationLabel") val applicationLabel: String?,
    @SerializedName("authorizationMode") val authorizationMode: String?,
    @SerializedName("authorizationCode") val authorizationCode: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("status") val status: String?,
    @SerializedName("result") val result: String?,
    @SerializedName("completionMode") val completionMode: String?,
    @SerializedName("refundOf") val refundOf: Int?,
    @SerializedName("metadata") val metadata: List<Metadata>?,
    @SerializedName("user") val user: Person?,
    @SerializedName("entity") val entity: Entity?,
) {
    data class Metadata(@SerializedName("key") val key: String, @SerializedName("value") val value: String?)

    data class Person(
        @SerializedName("id") val id: Int?,
        @SerializedName("firstName") val firstName: String?,
        @SerializedName("lastName") val lastName: String?,
    )

    data class Entity(@SerializedName("id") val id: Int?, @SerializedName("name") val name: String?)
}
