package com.cysafen.cbp.sps.app.mobile.home.receiptHistory

import android.view.View
import com.cysafen.cbp.sps.app.model.receipt.Receipt

/**
 * Click listener for the action button (Refund or Cancel) on the receipt detail screen.
 *
 * When neither check is required it calls [ReceiptHistoryDetailFragment.bindReceipt];
 * otherwise it calls [ReceiptHistoryDetailFragment.onActionAuthenticated] with the
 * authentication type.
 *
 * @param fragment The [ReceiptHistoryDetailFragment] hosting the screen.
 * @param receipt The [Receipt] the action applies to.
 * @param type The [ActionAuthenticationType] distinguishing REFUND from CANCEL.
 * @param isPasswordRequired `true` when the password confirmation step is required.
 * @param isDialogRequired `true` when the dialog confirmation step is required.
 */
class ActionButtonClickListener(
    private val isPasswordRequired: Boolean,
    private val isDialogRequired: Boolean,
    private val fragment: ReceiptHistoryDetailFragment,
    private val receipt: Receipt,
    private val type: ActionAuthenticationType,
) : Function1<View, Unit> {
    /**
     * Handles the click by dispatching to the fragment.
     *
     * @param it The clicked view.
     */
    override fun invoke(it: View) {
        // Only when both steps are off does the click bypass authentication and bind the receipt
        // directly. Either flag alone routes through onActionAuthenticated.
        if (!isPasswordRequired && !isDialogRequired) {
            ReceiptHistoryDetailFragment.bindReceipt(fragment, receipt)
        } else {
            // The type is forwarded unchanged. It is the only value that tells a refund apart from
            // a cancel here.
            ReceiptHistoryDetailFragment.onActionAuthenticated(fragment, receipt, type)
        }
    }
}
