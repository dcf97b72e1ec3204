/*
 * Builds and shows a confirmation dialog for the checkout screen, filling its title and message
 * from string resources read through a reified resource helper. When error details are passed, the
 * message becomes an error string plus extra decoded text and the error's message. The helper
 * returns null rather than throwing, so the dialog's text views may end up empty.
 */
package app.ui

import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.navArgs
import com.cysafen.cbp.sps.app.R
import ui.ResourceIds.ViewIds

public class CheckoutFragment : Fragment() {

    private val navArgs by navArgs<CheckoutFragmentArgs>()

    private var amount: Double? = null

    private var message: String? = null

    /**
     *  Show confirmation dialog
     *
     *  @param activity An activity instance.
     *  @param fragment A checkout fragment instance.
     *  @param error An error.
     */
    private fun showConfirmationDialog(activity: FragmentActivity, fragment: CheckoutFragment, error: PaymentEvents.ErrorDetails?) {
        // The dialog is themed with DialogBox and tied to the passed activity, not this fragment's
        // own.
        val dialog = Dialog(activity, R.style.DialogBox)
        // Feature 1 is Window.FEATURE_NO_TITLE; it has to be requested before setContentView or
        // the window throws.
        dialog.requestWindowFeature(1)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.dialog_confirmation)
        dialog.findViewById<TextView>(ViewIds.dialogTitle)?.text = fragment.resourceOf<String>(R.string.remotePayment_email_confirmation_title)
        // With an error, the text is the error string, then decodeString's interned result, then
        // error.message() and a closing parenthesis; without one, it is the plain confirmation
        // string.
        dialog.findViewById<TextView>(ViewIds.dialogMessage)?.text = if (error != null) "${fragment.resourceOf<String>(R.string.remotePayment_email_error)}${decodeString(KeyEvent.normalizeMetaState(0) + 549843862, 265451472 - (ViewConfiguration.getEdgeSlop() shr 16), (-16777216 - Color.rgb(0, 0, 0)).toShort(), -ImageFormat.getBitsPerPixel(0) - 39, (-(KeyEvent.getMaxKeyCode() shr 16) - 99).toByte()).intern()}${error.message()})"
        else fragment.resourceOf<String>(R.string.remotePayment_email_confirmation)
        // Unlike the text views, the button lookup has no null check, so a layout without this id
        // throws here.
        dialog.findViewById<Button>(ViewIds.dialogButton).setOnClickListener(DialogDismissClickListener(dialog))
        dialog.show()
    }

    /**
     *  Resource of the requested type, read through the fragment's activity; null when there is no
     *  activity, the type is not supported or the lookup fails.
     */
    private inline fun <reified T> Fragment.resourceOf(id: Int): T? = try {
        // With no activity, the whole result is null.
        activityOf(this)?.let { activity ->
            when (T::class) {
                Boolean::class -> activity.resources.getBoolean(id) as T
                Float::class -> activity.resources.getDimension(id) as T
                // Int is read as a color, so a non-color id throws and yields null.
                Int::class -> ContextCompat.getColor(activity, id) as T
                String::class -> activity.resources.getText(id) as T
                Drawable::class -> AppCompatResources.getDrawable(activity, id) as T
                ColorStateList::class -> ColorStateList.valueOf(ContextCompat.getColor(activity, id)) as T
                else -> null
            }
        }
    } catch (e: Throwable) {
        // Any lookup or cast failure becomes null.
        null
    }
}
