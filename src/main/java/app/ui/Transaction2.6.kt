/*
 * Holds one transaction record that Gson fills from JSON, using the key named in each
 * @SerializedName. The class adds a hashCode that folds every field into a single Int.
 */
package app.ui

import com.google.gson.annotations.SerializedName

/**
 * Each constructor property is bound to the JSON key in its annotation. The nullable properties
 * contribute 0 to the hash when they are null.
 */
class Transaction2 (
  @SerializedName(value = "id") private val transactionId: Int,
  @SerializedName(value = "merchantId") private val merchantId: Int?,
  @SerializedName(value = "merchantContractCode") private val merchantContractCode: String?,
  @SerializedName(value = "merchantCategoryCode") private val merchantCategoryCode: String?,
  @SerializedName(value = "applicationLabel") private val applicationLabel: String?,
  @SerializedName(value = "maskedPan") private val maskedPan: String?,
  @SerializedName(value = "paymentMode") private val paymentMode: String?,
  @SerializedName(value = "transactionDate") private val transactionDate: String?,
  @SerializedName(value = "localDatetime") private val localDatetime: String?,
  @SerializedName(value = "amount") private val amount: Double,
  @SerializedName(value = "currency") private val currency: String,
  @SerializedName(value = "authorizationMode") private val authorizationMode: String,
  @SerializedName(value = "authorizationCode") private val authorizationCode: String,
  @SerializedName(value = "walletId") private val walletId: String?,
  @SerializedName(value = "userId") private val userId: Int?,
  @SerializedName(value = "status") private val status: String?,
  @SerializedName(value = "type") private val type: String?,
  @SerializedName(value = "result") private val result: String?,
  @SerializedName(value = "completionMode") private val completionMode: String?,
  @SerializedName(value = "uuid") private val uuid: String?,
  @SerializedName(value = "metadata") private val metadata: List<KeyValuePair>?,
  @SerializedName(value = "user") private val user: Person?,
  @SerializedName(value = "entity") private val entity: TransactionEntity?
  ) {
  // Builds the hash in declaration order: each step multiplies the running value by 31 and adds
  // the next field's hash, so the same values in different fields give different results.
  override fun hashCode(): Int {
    // For example, with transactionId 2 and merchantId 5, the first steps give 2*31+5 = 67, and
    // then 67*31 plus the next field's hash. Int overflow wraps around silently. Metadata hashes
    // by its list elements, while user and entity use their own hashCode.
    return transactionId.hashCode().times(31).plus(merchantId?.hashCode() ?: 0).times(31).plus(merchantContractCode?.hashCode() ?: 0).times(31).plus(merchantCategoryCode?.hashCode() ?: 0).times(31).plus(applicationLabel?.hashCode() ?: 0).times(31).plus(maskedPan?.hashCode() ?: 0).times(31).plus(paymentMode?.hashCode() ?: 0).times(31).plus(transactionDate?.hashCode() ?: 0).times(31).plus(localDatetime?.hashCode() ?: 0).times(31).plus(amount.hashCode()).times(31).plus(currency.hashCode()).times(31).plus(authorizationMode.hashCode()).times(31).plus(authorizationCode.hashCode()).times(31).plus(walletId?.hashCode() ?: 0).times(31).plus(userId?.hashCode() ?: 0).times(31).plus(status?.hashCode() ?: 0).times(31).plus(type?.hashCode() ?: 0).times(31).plus(result?.hashCode() ?: 0).times(31).plus(completionMode?.hashCode() ?: 0).times(31).plus(uuid?.hashCode() ?: 0).times(31).plus(metadata?.hashCode() ?: 0).times(31).plus(user?.hashCode() ?: 0).times(31).plus(entity?.hashCode() ?: 0)
  }
}
