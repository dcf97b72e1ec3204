package com.cysafen.cbp.sps.app.mobile.home.receiptHistory

import android.content.Context
import android.graphics.Bitmap
import androidx.annotation.StringRes
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.helpers.formatLongDate
import com.cysafen.cbp.sps.app.helpers.formatShortDate
import com.cysafen.cbp.sps.app.helpers.formatTime
import com.cysafen.cbp.sps.app.helpers.formatWithDateFormat
import com.cysafen.cbp.sps.app.helpers.parseIsoDate
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.app.shared.PaymentMethod
import ui.QrCodeGenerator
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/*
 * What the receipt screens read from a receipt for display: the members the history, detail and
 * activity screens call and the receipt model no longer carries, written from their callers' use.
 */

/** Where a pre-authorisation stands; [messageResId] labels its status bubble (null: the receipt's own label). */
enum class PreAuthStatus(@StringRes val messageResId: Int?) {
    Open(R.string.receipt_status_preAuth_open),
    Progress(R.string.receipt_status_preAuth_progress),
    ClosedWithDebit(R.string.receipt_preAuth_closedWithDebit),
    ClosedWithoutDebit(R.string.receipt_preAuth_closedWithoutDebit),
    Declined(R.string.paymentReceipt_title_declined),
    Error(R.string.receipt_status_preAuth_error),
    None(null);

    val isOpen get() = this == Open
    val isClosedWithDebit get() = this == ClosedWithDebit
    val isClosedWithoutDebit get() = this == ClosedWithoutDebit
    val isDeclined get() = this == Declined
    val isSuccessful get() = this == Open || this == ClosedWithDebit || this == ClosedWithoutDebit
    /** Not a pre-authorisation: no tint of its own. */
    val isNeutral get() = this == None
}

/**
 * A pre-authorisation is open until it is completed (status COMPLETED or a later refund/collect) or
 * cancelled; the backend marks a collected one COMPLETED and one closed without debit CANCELLED.
 */
val Receipt.preAuthStatus: PreAuthStatus
    get() = when {
        !isPreAuthorization() -> PreAuthStatus.None
        error != null && !authorized -> PreAuthStatus.Error
        !isCompleted() -> PreAuthStatus.Declined
        isSending -> PreAuthStatus.Progress
        isCancelled() -> PreAuthStatus.ClosedWithoutDebit
        status == "COMPLETED" || refundedBy != null -> PreAuthStatus.ClosedWithDebit
        else -> PreAuthStatus.Open
    }

/** A completed payment that is not a refund nor a cancellation and not already cancelled. */
val Receipt.isCancellable: Boolean
    get() = isCompleted() && !isRefund() && !isCancellation() && !isCancelled() && !isRefunded() && cancellationExpiryDate?.let { parseIsoDateOrNull(it)?.after(Date()) } ?: true

/** A refund may be entered with another amount than the payment's only for card payments. */
val Receipt.isEditable: Boolean
    get() = paymentMethod() == PaymentMethod.Card

val Receipt.timestamp: Long
    get() = parseIsoDateOrNull(date)?.time ?: 0L

fun Receipt.paymentMethod(): PaymentMethod =
    paymentMode?.let { PaymentMethod.fromString(it) } ?: if (remoteMethod != null) PaymentMethod.Link else PaymentMethod.Card

fun Receipt.isCreditCard(): Boolean = type?.equals("CREDIT", true) == true || applicationLabel?.contains("credit", true) == true

fun Receipt.getPaymentMethodText(context: Context): String =
    context.getString(if (isCreditCard()) R.string.receipt_method_credit else R.string.receipt_method_debit)

fun Receipt.receiptNumber(): String? = uuid?.takeLast(8) ?: transactionId?.toString()

fun Receipt.title(): String? = externalReference

fun Receipt.note(): String? = metadata()["comment"] ?: metadata()["note"]

fun Receipt.subtitle(): String? = listOfNotNull(shopName, userName).joinToString(" · ").ifBlank { null }

fun Receipt.linkDetails(context: Context): String? = remoteMethod?.let { context.getString(R.string.receipt_link_sentTo, it) }

fun Receipt.getCurrencySuffix(): String = receiptNumber()?.uppercase().orEmpty()

fun Receipt.getDisplayAmount(context: Context, withSign: Boolean): String {
    val text = DataManager.formatAmountInCurrency(amount, currency)
    return if (withSign && (isRefund() || isCancellation())) "-$text" else text
}

fun Receipt.getLabel(context: Context): String = context.getString(
    when {
        isRefunded() || isRefund() -> R.string.paymentReceipt_title_refunded
        isCancelled() || isCancellation() -> R.string.paymentReceipt_title_cancelled
        !isCompleted() -> R.string.paymentReceipt_title_declined
        isPreAuthorization() -> R.string.paymentReceipt_title_preAuthorized
        else -> R.string.paymentReceipt_title_accepted
    }
)

private fun parseIsoDateOrNull(text: String): Date? = runCatching { if (text.isBlank()) null else text.parseIsoDate() }.getOrNull()

fun Receipt.getDateText(context: Context): String = parseIsoDateOrNull(date)?.formatWithDateFormat(context) ?: date

fun Receipt.getDateLong(): String = parseIsoDateOrNull(date)?.formatLongDate() ?: date

fun Receipt.getDateAbbr(): String = parseIsoDateOrNull(date)?.formatShortDate() ?: date

fun Receipt.getTimeAbbr(): String = parseIsoDateOrNull(date)?.formatTime().orEmpty()

/** The receipt's page as a QR code, or its number when the page is not known. */
fun Receipt.getQrBitmap(): Bitmap =
    QrCodeGenerator(DataManager.buildReceiptUrl(this) ?: receiptNumber() ?: id.toString(), null, "TEXT_TYPE", 512).generate()

/** True when [search] (lower case) is in the amount, reference, user, card end or label. */
fun Receipt.matchesSearch(context: Context, search: String): Boolean =
    listOfNotNull(
        DataManager.formatAmountPlain(amount), amount.toString(), externalReference, userName, shopName, pan, scheme,
        receiptNumber(), getLabel(context)
    ).any { it.lowercase(Locale.getDefault()).contains(search) }

/** The day key ("yyyy-MM-dd") the statistics group by. */
fun Receipt.groupKeyDate(): String = date.take(10)

/** The month key ("yyyy-MM-01") the statistics group by when not by day. */
fun Receipt.groupKeyLabel(context: Context): String =
    parseIsoDateOrNull(date)?.let { SimpleDateFormat("yyyy-MM-01", Locale.ROOT).format(it) } ?: date.take(7) + "-01"

/** The statistics line a receipt goes under: its label. */
val Receipt.category: String
    get() = when {
        isRefund() -> "REFUND"
        isCancellation() -> "CANCELLATION"
        !isCompleted() -> "DECLINED"
        else -> paymentMethod().name
    }
