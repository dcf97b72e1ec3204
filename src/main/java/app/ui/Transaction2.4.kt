/*
 * Holds one transaction record that Gson reads from JSON, with each property tied to its JSON key
 * by @SerializedName. All properties are private and read-only, so no field can be changed in
 * place. The only way to get a changed record is create, which builds a new instance and takes any
 * value not overridden from the current one.
 */
package app.ui

import com.google.gson.annotations.SerializedName

/**
 * Gson sets these fields by reflection rather than through this constructor, so Kotlin's null
 * checks are skipped: a key missing from the JSON leaves the field null even where its type says
 * non-null.
 */
class Transaction2(
    @SerializedName("id") private val transactionId: Int,
    @SerializedName("merchantId") private val merchantId: Int?,
    @SerializedName("merchantContractCode") private val merchantContractCode: String,
    @SerializedName("merchantCategoryCode") private val merchantCategoryCode: String,
    @SerializedName("applicationLabel") private val applicationLabel: String,
    @SerializedName("maskedPan") private val maskedPan: String,
    @SerializedName("paymentMode") private val paymentMode: String,
    @SerializedName("transactionDate") private val transactionDate: String,
    @SerializedName("localDatetime") private val localDatetime: String,
    @SerializedName("amount") private val amount: Double,
    @SerializedName("currency") private val currency: String,
    @SerializedName("authorizationMode") private val authorizationMode: String,
    @SerializedName("authorizationCode") private val authorizationCode: String,
    @SerializedName("walletId") private val walletId: String,
    @SerializedName("userId") private val userId: Int?,
    @SerializedName("status") private val status: String,
    @SerializedName("type") private val type: String,
    @SerializedName("result") private val result: String,
    @SerializedName("completionMode") private val completionMode: String,
    @SerializedName("uuid") private val uuid: String,
    @SerializedName("metadata") private val metadata: List<KeyValuePair>,
    @SerializedName("user") private val user: Person,
    @SerializedName("entity") private val entity: TransactionEntity
) {

    // Every parameter defaults to this instance's value, so callers name only what changes. For
    // example, create(status = "X") returns a new object with status "X" and the other 22 values
    // unchanged. The list, user and entity references are passed on as they are, so both objects
    // share them.
    fun create(
        transactionId: Int = this.transactionId,
        merchantId: Int? = this.merchantId,
        merchantContractCode: String = this.merchantContractCode,
        merchantCategoryCode: String = this.merchantCategoryCode,
        applicationLabel: String = this.applicationLabel,
        maskedPan: String = this.maskedPan,
        paymentMode: String = this.paymentMode,
        transactionDate: String = this.transactionDate,
        localDatetime: String = this.localDatetime,
        amount: Double = this.amount,
        currency: String = this.currency,
        authorizationMode: String = this.authorizationMode,
        authorizationCode: String = this.authorizationCode,
        walletId: String = this.walletId,
        userId: Int? = this.userId,
        status: String = this.status,
        type: String = this.type,
        result: String = this.result,
        completionMode: String = this.completionMode,
        uuid: String = this.uuid,
        metadata: List<KeyValuePair> = this.metadata,
        user: Person = this.user,
        entity: TransactionEntity = this.entity
    ): Transaction2 {
        // Arguments are passed by position and must match the constructor's order; swapping two
        // String arguments would still compile but put values in the wrong fields.
        return Transaction2(transactionId, merchantId, merchantContractCode, merchantCategoryCode, applicationLabel, maskedPan, paymentMode, transactionDate, localDatetime, amount, currency, authorizationMode, authorizationCode, walletId, userId, status, type, result, completionMode, uuid, metadata, user, entity)
    }

    // Companion fields exist once per class, so every Transaction2 instance sees the same cursor
    // and position.
    companion object {

        private var cursor = 0
        private var position = 1
    }

}
