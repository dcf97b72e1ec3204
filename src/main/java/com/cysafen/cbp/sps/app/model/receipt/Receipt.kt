package com.cysafen.cbp.sps.app.model.receipt

import android.content.Context
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.cysafen.cbp.sps.app.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Serializable
import java.util.Currency
import java.util.Locale

/**
 * One transaction as the app stores it (Room table Receipt, schema version 27) and shows it.
 * Amounts are in major units (12.5 for 12.50 EUR); [gratuity] is in minor units.
 * [date] is the transaction time as an ISO-8601 string. [isSaved] is true once the backend has the
 * receipt; [isSending] while the app still waits for a result of the transaction.
 */
@Entity
data class Receipt(
    @PrimaryKey
    var id: Int,
    var transactionId: Int? = null,
    var userId: Int,
    var merchantId: Int? = null,
    var walletId: String? = null,
    var merchantContractCode: String? = null,
    var merchantCategoryCode: String? = null,
    var amount: Double,
    var currency: String,
    var paymentMode: String? = null,
    var date: String,
    var authorized: Boolean,
    var pan: String? = null,
    var authorizationMode: String? = null,
    var authorizationCode: String? = null,
    var type: String? = null,
    var status: String? = null,
    var result: String? = null,
    var completionMode: String? = null,
    var uuid: String? = null,
    var isSaved: Boolean = false,
    var isSending: Boolean = false,
    var latitude: String? = null,
    var longitude: String? = null,
    var error: String? = null,
    var reason: String? = null,
    var aid: String? = null,
    var scheme: String? = null,
    var applicationLabel: String? = null,
    var refundedBy: Int? = null,
    var refundOf: Int? = null,
    var cancelledBy: Int? = null,
    var cancellationOf: Int? = null,
    var preAuthOriginalAmount: Double? = null,
    var preAuthOriginalDate: String? = null,
    var cancellationExpiryDate: String? = null,
    var loyaltyIdentifier: String? = null,
    var userName: String? = null,
    var shopName: String? = null,
    var externalReference: String? = null,
    var remoteMethod: String? = null,
    var gratuity: Long? = null,
    var lastUpdatedAt: String? = null,
    var operationMetadata: String? = null,
    var acquirerMetadata: String? = null,
    var readableStatus: String? = null,
) : Serializable {

    /** Keys of the metadata that the app sends with a transaction. */
    enum class MetadataKeys(val value: String) {
        Gratuity("gratuity"),
        GratuityFloat("gratuityFloat"),
        ExternalReference("externalReference"),
        RefundOf("refundOf"),
        CardProgrammeProposed("cardProgrammeProposed"),
        CardProgrammeApplied("cardProgrammeApplied"),
        OperationMetadata("operationMetadata"),
        AcquirerMetadata("acquirerMetadata"),
    }

    /** When the receipt was last refunded (kept in [lastUpdatedAt]). */
    var refundDate: String?
        get() = lastUpdatedAt
        set(value) {
            lastUpdatedAt = value
        }

    @Ignore
    fun amount(): Double = amount

    /** The tip in minor units, or null when the transaction has none. */
    fun tipAmount(): Long? = gratuity?.takeIf { it > 0 }

    fun isRefund() = type == TYPE_REFUND || refundOf != null

    fun isCancellation() = type == TYPE_CANCELLATION || cancellationOf != null

    fun isPreAuthorization() = completionMode == COMPLETION_PRE_AUTH

    fun isCompleted() = authorized && result != RESULT_DECLINED

    fun isRefunded() = refundedBy != null || status == STATUS_REFUNDED

    fun isCancelled() = cancelledBy != null || status == STATUS_CANCELLED

    fun isVoided() = status == STATUS_VOIDED

    /** An approved payment that has been neither refunded nor cancelled. */
    val isRefundable: Boolean
        get() = isCompleted() && !isRefund() && !isCancellation() && !isRefunded() && !isCancelled()

    fun isDisputed() = status == STATUS_DISPUTED

    /** The operation metadata as a map (empty when there is none). */
    fun metadata(): Map<String, String> =
        operationMetadata?.let { Gson().fromJson<Map<String, String>>(it, object : TypeToken<Map<String, String>>() {}.type) }
            ?: emptyMap()

    /**
     * The receipt as text, one "label: value" line per known field, with the labels of the receipt
     * export: what the app hands back to the app that asked for the payment. [full] adds the shop,
     * the cashier, the completion mode and the caller's reference.
     */
    fun toFormattedString(context: Context, full: Boolean): String = buildString {
        fun line(label: Int, value: String?) {
            if (!value.isNullOrEmpty()) append(context.getString(label)).append(": ").append(value).append('\n')
        }
        if (full) {
            line(R.string.file_export_store, shopName)
            line(R.string.file_export_user, userName)
        }
        line(R.string.file_export_date, date)
        line(R.string.file_export_amount, formattedAmount())
        line(R.string.file_export_pan, pan)
        line(R.string.file_export_scheme, scheme ?: applicationLabel)
        line(R.string.file_export_id, (transactionId ?: id).toString())
        line(R.string.file_export_auth, authorizationCode)
        line(R.string.file_export_type, type)
        line(R.string.file_export_status, readableStatus ?: status)
        if (full) {
            line(R.string.file_export_completion, completionMode)
            line(R.string.file_export_reference, externalReference)
        }
    }.trimEnd()

    /** The amount with the digits and code of its currency ("12.50 EUR"); the stored code as is when unknown. */
    private fun formattedAmount(): String {
        val known = Currency.getAvailableCurrencies().firstOrNull { it.currencyCode == currency || it.numericCode.toString() == currency.trimStart('0') }
        val digits = known?.defaultFractionDigits?.takeIf { it >= 0 } ?: 2
        return String.format(Locale.ROOT, "%.${digits}f", amount) + " " + (known?.currencyCode ?: currency)
    }

    companion object {
        const val STATUS_ACCEPTED = "ACCEPTED"
        const val STATUS_REFUNDED = "REFUNDED"
        const val STATUS_CANCELLED = "CANCELLED"
        const val STATUS_VOIDED = "VOIDED"
        const val STATUS_DISPUTED = "DISPUTED"
        const val RESULT_APPROVED = "APPROVED"
        const val RESULT_DECLINED = "DECLINED"
        const val TYPE_PAYMENT = "DEBIT"
        const val TYPE_REFUND = "REFUND"
        const val TYPE_CANCELLATION = "CANCELLATION"
        const val COMPLETION_PRE_AUTH = "PRE_AUTH"
    }
}
