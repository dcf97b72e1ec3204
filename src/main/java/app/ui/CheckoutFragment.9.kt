/*
 * Checks the e-mail typed into a checkout confirmation dialog before confirming. A non-empty,
 * valid address runs a ConfirmationTask on the activity's UI thread; otherwise the field's error
 * is set from a string resource.
 */
package app.ui

import android.app.Dialog
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.navArgs
import com.cysafen.cbp.sps.app.R

class CheckoutFragment : Fragment(R.layout.fragment_checkout) {

    private var colorRes: Int? = null
    private var amount: Double? = null
    private var message: String? = null


    /**
     * The navArgs delegate reads the navigation arguments lazily, on first access.
     */
    private val navArgs by navArgs<CheckoutFragmentArgs>()


    private val viewCache = mutableMapOf<Int, View>()


    // Confirms when the entered e-mail is valid, otherwise flags the field as empty or invalid.
    private fun validateEmailField(
        confirmationDialog: Dialog,
        fragment: CheckoutFragment,
        activity: FragmentActivity,
        editText: View
    ) {
        // Emptiness is tested first, so a blank field shows the empty-email message rather than
        // the invalid one.
        if (confirmationDialog.findViewById<EditText>(R.id.email).text.isNotEmpty()) {
            if (confirmationDialog.findViewById<EditText>(R.id.email).text.toString()
                    .isValidEmail()
            ) {
                // runOnUiThread runs the task at once when already on the UI thread, and otherwise
                // posts it.
                activity.runOnUiThread(ConfirmationTask(confirmationDialog, fragment))
            } else {
                // If activityOrNull or resources yields null, error becomes null, which clears the
                // field's error indicator.
                confirmationDialog.findViewById<EditText>(R.id.email).error =
                    fragment.activityOrNull()?.resources?.getText(R.string.global_invalidEmail) as String?
            }
        } else {
            confirmationDialog.findViewById<EditText>(R.id.email).error =
                fragment.activityOrNull()?.resources?.getText(R.string.global_emptyEmail) as String?
        }
    }



}
