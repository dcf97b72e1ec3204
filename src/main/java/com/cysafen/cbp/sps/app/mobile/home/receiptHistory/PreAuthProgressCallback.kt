package com.cysafen.cbp.sps.app.mobile.home.receiptHistory

import com.cysafen.cbp.sps.app.helpers.navigateSafely
import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.app.shared.TransactionInfo
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.TransactionOutcome
import ui.TransactionNavigation
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

/**
 * [ResultCallback] implementation that wraps a delegate callback and, on success, builds the
 * transaction info through [DataManager.terminatePreAuthComplete] before navigating to the
 * transaction result.
 *
 * @param delegate The [ResultCallback] to which every result is forwarded first.
 * @param fragment The [ReceiptHistoryDetailFragment] that started the pre-auth progress action.
 */
class PreAuthProgressCallback(
    private val delegate: ResultCallback,
    private val fragment: ReceiptHistoryDetailFragment
) : ResultCallback {

    /**
     * Failures are only forwarded; no pre-auth completion or navigation happens.
     */
    override fun failure(failure: Failure) {
        delegate.failure(failure)
    }

    override fun success(result: Any?) {
        // The delegate is notified first, before the activity check or cast, so it still gets the
        // result when the fragment is detached.
        delegate.success(result)
        // When the fragment has no activity, nothing runs after the delegate.
        val activity = fragment.activity ?: return
        val commonActivity = activity as CommonActivity
        // A successful result must be a TransactionOutcome; any other type throws
        // ClassCastException here.
        val transactionOutcome = result as TransactionOutcome
        DataManager.terminatePreAuthComplete(
            transactionOutcome, commonActivity
        ) { _ ->
            val transactionInfo = DataManager.createTransactionInfo(commonActivity, transactionOutcome)
            // Navigation is posted to the UI thread because the completion lambda is not assumed
            // to run there.
            commonActivity.runOnUiThread {
                showTransactionResult(fragment, transactionInfo)
            }
        }
    }

    private fun showTransactionResult(fragment: ReceiptHistoryDetailFragment, info: TransactionInfo) {
        fragment.navigateSafely(
            TransactionNavigation.navigateTo(info, fromHistory = true)
        )
    }
}
