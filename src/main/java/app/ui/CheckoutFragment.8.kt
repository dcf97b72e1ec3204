/*
 * Holds an optional amount and email for a checkout screen and shows a full-width dialog that asks
 * for an email address. Its confirm button closes the open dialogs, stores the entered address and
 * calls goToCheckout. If the field is empty, it shows a red toast at the top instead.
 */
package app.ui

import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.cysafen.cbp.sps.app.R

class CheckoutFragment : Fragment() {
    private var amount: Double? = null
    /**
     * Set only from a non-empty dialog entry, just before goToCheckout runs.
     */
    private var email: String? = null


    // Builds and opens the dialog that asks for the customer's email address.
    private fun showEmailPrompt() {
        // With no activity found, no dialog is built or shown.
        val activity = FragmentUtils.findActivity(this) ?: return

        val dialog = Dialog(activity, R.style.DialogBox).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCancelable(true)
            setContentView(R.layout.dialog_email_prompt)
        }

        val btn: Button = dialog.findViewById(ResourceIds2.Ids.confirmButton)

        val title: TextView = dialog.findViewById(ResourceIds2.Ids.messageView)
        // Any failure while resolving the explanation leaves the message empty.
        val text: String? = try {
            val context = FragmentUtils.findActivity(this)
            // Casting to String throws for styled text, and the catch turns that into null.
            if (context == null) null
            else context.resources.getText(R.string.remotePayment_email_explaination) as String
        } catch (e: Throwable) {
            null
        }
        title.text = text

        dialog.findViewById<TextView>(ResourceIds2.Ids.messageView).visibility = View.VISIBLE

        btn.setOnClickListener {
            // The address is read from the view with id title, not from messageView.
            val emailAddress = dialog.findViewById<TextView>(ResourceIds2.Ids.title).text.toString()
            if (emailAddress.isNotEmpty()) {
                hideSoftKeyboard(activity)
                dialog.dismiss()
                // Any dialog held in currentDialog is closed too before checkout starts.
                currentDialog?.dismiss()
                email = emailAddress

                goToCheckout()
            } else {
                val toast = Toast.makeText(activity, R.string.error_email_required_message, Toast.LENGTH_SHORT)
                toast.setGravity(Gravity.TOP, 0, 0)
                // When the toast has no view, the red colouring is skipped and the plain toast
                // still shows.
                val view = toast.view?.findViewById<View>(android.R.id.message) as TextView?
                view?.setTextColor(activity.getColor(R.color.red))
                toast.show()
            }

        }
        dialog.setOnShowListener {
            // Runs once the dialog is shown, stretching it to full width with height fitted to its
            // content.
            dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

        }
        dialog.show()
    }


}
