/*
 * Holds one transaction record deserialized by Gson, which maps each JSON key named in
 * @SerializedName onto a private constructor property; callers read a subset of the fields through
 * the computed properties and getter functions below.
 */
package app.ui

import com.google.gson.annotations.SerializedName

data class Transaction2(
    @SerializedName("id") private val transactionId: Int,
    @SerializedName("merchantId") private val merchantId: Int?,
    @SerializedName("maskedPan") private val maskedPan: String,
    @SerializedName("paymentMode") private val paymentMode: String,
    @SerializedName("amount") private val amount: Double,
    @SerializedName("currency") private val currency: String,
    @SerializedName("authorizationMode") private val authorizationMode: String,
    @SerializedName("authorizationCode") private val authorizationCode: String,
    @SerializedName("result") private val result: String,
    @SerializedName("completionMode") private val completionMode: String,
    @SerializedName("uuid") private val uuid: String,
    @SerializedName("metadata") private val metadata: List<KeyValuePair>,
    @SerializedName("user") private val user: Person,
    @SerializedName("entity") private val entity: TransactionEntity,
) {
    /**
     * These suffixed properties expose private fields without clashing with their names; because
     * this is a data class, equality, hashing and toString still cover all fourteen constructor
     * fields, including those with no accessor.
     */
    val transactionId2: Int get() = transactionId
    val authorizationCode2: String get() = authorizationCode
    val merchantId2: Int? get() = merchantId

    fun getUuid(): String = uuid
    /**
     * The return type is nullable although the backing field is declared non-null.
     */
    fun getCompletionMode(): String? = completionMode
    fun getCurrency(): String = currency
    fun getAuthorizationMode(): String = authorizationMode
    fun getMetadata(): List<KeyValuePair> = metadata
    fun getUser(): Person = user
    fun getEntity(): TransactionEntity = entity
}
