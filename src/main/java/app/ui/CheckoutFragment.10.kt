/*
 * Takes text typed into a dialog and submits it with the stored account id through PaymentFlow.
 * The payment outcome goes to onOutcome. A missing id is mapped to a MISSING_ID failure at the
 * SUBMISSION stage and passed to handleOutcome, which shows a confirmation dialog on the UI
 * thread.
 */
package app.ui

import android.app.Dialog
import android.content.DialogInterface
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs

class CheckoutFragment : Fragment() {

    private val args: CheckoutFragmentArgs by navArgs()

    private var accountId2: String? = null
    private var message: String? = null
    private var amount: Double? = null

    // Takes the entered text out of the dialog, closes it and sends the text on.
    private fun submitDialogInput(dialog: Dialog, fragment: CheckoutFragment) {
        (dialog.findViewById(R.id.dialogInput) as EditText).clearFocus()
        dialog.dismiss()
        val text = dialog.findViewById(R.id.dialogInput) as EditText
        fragment.sendText(text.text.toString())
    }

    private fun onDialogDismissed(fragment: CheckoutFragment, dialogInterface: DialogInterface) {
        // The cached lookup can return null, and then hiding the keyboard is skipped.
        val text = fragment.findCachedView(R.id.dialogInput) as EditText?
        if (text != null) {
            FragmentUtils.hideKeyboard(text)
        }
    }

    private fun sendText(s: String) {
        // The mutable property is copied to a local so that the null check and the submit call use
        // the same value.
        val accountId = accountId2
        if (accountId != null) {
            PaymentFlow.submit(accountId, s, null, object : ResultCallback2 {
                override fun onResult(outcome: TransactionOutcome) {
                    onOutcome(outcome)
                }
            })
        } else {
            // Without an account id nothing can be sent, so an error is shown instead.
            handleOutcome(
                FailureMapper.map(
                    ChangeEvent(ChangeEvent.Type.MISSING_ID),
                    PaymentEvents.Stage.SUBMISSION
                )
            )
        }
    }

    private fun handleOutcome(op: PaymentEvents.ErrorDetails) {
        // Without an attached activity the outcome is dropped and no dialog is shown.
        val activity = FragmentUtils.activityOrNull(this) ?: return
        activity.runOnUiThread { showConfirmationDialog(activity, this, op) }
    }
}
