/*
 * Declares what a payment footer view must do: start a transaction for an enrollment with its
 * payment data and callback, or abort it.
 */
package app.payment

import android.app.Activity

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.TransactionDeclineReason

interface AmountFooterView {

    fun abort()

    /**
     * paymentMaskedToken and channelId may be null; every other argument is required.
     */
    fun startTransaction(
        activity: Activity,
        enrollmentId: ByteArray,
        paymentMaskedToken: ByteArray?,
        paymentData: TransactionPaymentData,
        callback: Callback,
        channelId: String?,
        transactionDeclineReason: TransactionDeclineReason
    )
}
