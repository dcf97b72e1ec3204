package com.cysafen.cbp.sps.sdk.common

import com.cysafen.cbp.sps.sdk.model.CompletionMode
import com.google.gson.annotations.SerializedName

/**
 * Transaction outcome is a document representing result of the transaction. It is like a receipt.
 */
class TransactionOutcome(
    @SerializedName("id") var id: String,
    @SerializedName("amount") val amount: Long,
    @SerializedName("currencyNumericalCode") val currencyNumericalCode: String,
    @SerializedName("currencyCode") val currencyCode: String,
    @SerializedName("currencyName") val currencyName: String
) {

    /**
     * Additional metadata about the transaction outcome.
     */
    var metadata: HashMap<String, String> = HashMap()

    /**
     * Get outcome type.
     *
     * @return outcome type.
     */
    /**
     * Set outcome type.
     *
     * @param type outcome type.
     */
    var type: String? = null

    /**
     * Get merchant contract code.
     *
     * @return merchant contract code.
     */
    /**
     * Set merchant contract code.
     *
     * @param merchantContractCode merchant contract code.
     */
    var merchantContractCode: String? = null

    /**
     * Get transaction ID.
     *
     * @return transaction ID.
     */
    /**
     * Set transaction ID.
     *
     * @param transactionId transaction id.
     */
    var transactionId: Int? = null

    /**
     * Get user ID.
     *
     * @return user id.
     */
    /**
     * Set user ID.
     *
     * @param userId user id.
     */
    var userId: Int? = null

    /**
     * Get transaction status.
     *
     * @return transaction status.
     */
    /**
     * Set transaction status.
     *
     * @param authorized transaction status.
     */
    var authorized = false

    /**
     * Get merchant category code.
     *
     * @return merchant category code.
     */
    /**
     * Set merchant category code.
     *
     * @param merchantCategoryCode merchant category code.
     */
    var merchantCategoryCode: String? = null

    /**
     * Get transaction decline reason [TransactionDeclineReason].
     *
     * @return transaction decline reason.
     */
    /**
     * Set transaction decline reason.
     *
     * @param reason transaction decline reason.
     */
    var reason: TransactionDeclineReason? = null

    /**
     * Get error from the transaction.
     *
     * @return transaction error.
     */
    /**
     * Set error.
     *
     * @param error transaction error.
     */
    var error: String? = null

    /**
     * Get payment mode.
     *
     * @return payment mode.
     */
    /**
     * Set payment mode.
     *
     * @param paymentMode payment mode.
     */
    var paymentMode: String? = null

    /**
     * Get aid.
     *
     * @return aid string.
     */
    /**
     * Set aid string.
     *
     * @param aid aid string.
     */
    var aid: String? = null

    /**
     * Get date.
     *
     * @return transaction date.
     */
    /**
     * Set transaction date.
     *
     * @param date transaction date.
     */
    var date: String? = null

    /**
     * Get merchant ID.
     *
     * @return merchant ID.
     */
    /**
     * Set merchant id.
     *
     * @param merchantId merchant id.
     */
    var merchantId: Int? = null

    /**
     * Get result.
     *
     * @return transaction result.
     */
    /**
     * Set result.
     *
     * @param result transaction result.
     */
    var result: String? = null

    /**
     * Get transaction status
     *
     * @return transaction status.
     */
    /**
     * Set transaction status.
     *
     * @param status transaction status.
     */
    var status: String? = null

    /**
     * Get PAN mask.
     *
     * @return PAN mask.
     */
    /**
     * Set PAN mask.
     *
     * @param panMask PAN mask.
     */
    var panMask: String? = null

    /**
     * Get transaction refund id.
     *
     * @return transaction refund id.
     */
    /**
     * Set transaction refund id.
     *
     * @param refundOf Original transaction transaction id.
     */
    var refundOf: Int? = null

    /**
     * Get payment scheme application label.
     *
     * @return application label.
     */
    /**
     * Set payment scheme application label.
     *
     * @param applicationLabel Payment scheme application label.
     */
    var applicationLabel: String? = null

    /**
     * Get card scheme code.
     *
     * @return card scheme code.
     */
    /**
     * Set card scheme code.
     *
     * @param cardScheme card scheme code.
     */
    var cardScheme: String? = null

    /**
     * Get preAuthorization ID.
     *
     * @return preAuth id.
     */
    /**
     * Set preAuthorization ID.
     *
     * @param preAuthOf preAuth id.
     */
    var preAuthOf: Int? = null

    /**
     * Get completion mode [CompletionMode].
     *
     * @return completion mode.
     */
    /**
     * Set completion mode.
     *
     * @param completionMode transaction completion mode.
     */
    var completionMode: String? = null

    /**
     * Get SAGA id.
     *
     * @return SAGA id.
     */
    /**
     * Set SAGA id.
     *
     * @param sagaId SAGA id.
     */
    var sagaId: String? = null

    /**
     * Get Loyalty Id.
     *
     * @return Loyalty Id.
     */
    /**
     * Set Loyalty ID.
     *
     * @param loyaltyId Loyalty ID.
     */
    var loyaltyId: String? = null

    /**
     * Get Authorization mode.
     *
     * @return authorization mode.
     */
    /**
     * Set authorization mode.
     *
     * @param authorizationMode authorization mode.
     */
    var authorizationMode: String? = null

    /**
     * Get outcome UUID.
     *
     * @return outcome UUID.
     */
    /**
     * Set UUID.
     *
     * @param uuid outcome UUID.
     */
    var uuid: String? = null

    /**
     * Get authorization code.
     *
     * @return authorization code.
     */
    /**
     * Set authorization code.
     *
     * @param authorizationCode authorization code.
     */
    var authorizationCode: String? = null

    /**
     * Get outcome wallet ID.
     *
     * @return wallet id.
     */
    /**
     * Set wallet ID.
     *
     * @param walletId wallet ID.
     */
    var walletId: String? = null

    // Looks the currency up by numerical code first, then falls back to the alphabetic code.
    internal fun currency(): TransactionCurrency? {
        var currency = TransactionCurrency.forNumericalCode(currencyNumericalCode)
        if (currency == null) {
            currency = TransactionCurrency.forCode(currencyCode)
        }
        return currency
    }

    /**
     * Check if the transaction is pre-authorized.
     *
     * @return true if the transaction is pre-authorized false otherwise.
     */
    fun isPreAuth(): Boolean {
        return completionMode == CompletionMode.PreAuth.value
    }
}
