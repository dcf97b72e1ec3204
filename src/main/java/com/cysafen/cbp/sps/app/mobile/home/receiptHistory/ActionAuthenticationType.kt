/*
 * Each constant gives the string resources for the password prompt and the confirmation dialog of
 * one receipt action. REFUND and CANCEL differ in every string but the third.
 */
package com.cysafen.cbp.sps.app.mobile.home.receiptHistory

import com.cysafen.cbp.sps.app.R

enum class ActionAuthenticationType(
    val confirmPasswordText: Int,
    val dialogConfirmationTitle: Int,
    val dialogConfirmationReversal: Int,
    val dialogConfirmationExplain: Int,
    val dialogConfirmationDone: Int
) {
    /**
     * Both constants pass the same resource as dialogConfirmationReversal, so only the other four
     * strings tell the two actions apart.
     */
    REFUND(
        R.string.confirm_password_before_refund,
        R.string.dialog_action_confirmation_title_refund,
        R.string.dialog_action_confirmation_explain_reversal,
        R.string.dialog_action_confirmation_explain_refund,
        R.string.dialog_action_confirmation_done_refund
    ),
    CANCEL(
        R.string.confirm_password_before_cancel,
        R.string.dialog_action_confirmation_title_cancel,
        R.string.dialog_action_confirmation_explain_reversal,
        R.string.dialog_action_confirmation_explain_cancel,
        R.string.dialog_action_confirmation_done_cancel
    )
}
