package app.ui

import android.app.AlertDialog
import android.content.Context
import android.graphics.drawable.Animatable
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.cysafen.cbp.sps.app.R
import kotlinx.android.synthetic.main.change_password_fragment.*

class ChangePasswordFragment : Fragment() {

    private fun startPasswordUpdate() {
        val currentPassword = current_password?.text?.toString()
        val newPassword = new_password?.text?.toString()
        val confirmPassword = confirm_password?.text?.toString()

        // Show the loading overlay and start its animation
        request_password?.visibility = View.VISIBLE
        cancel_password_button.visibility = View.VISIBLE
        cancel_password_button?.bringToFront()
        (cancel_password_button?.drawable as? Animatable)?.start()

        runDelayed(decryptString(charArrayOf()).intern(), 5000L) {
            request_password?.visibility = View.INVISIBLE
        }
    }

    private fun showResult(event: UiEvent?) {
        // Hide the loading overlay and stop its animation
        request_password?.visibility = View.INVISIBLE
        cancel_password_button.visibility = View.GONE
        (cancel_password_button?.drawable as? Animatable)?.stop()

        if (event == null) {
            // No error: confirm the update and leave the screen
            val builder = AlertDialog.Builder(requireActivityContext() as Context, R.style.DefaultAlertDialogTheme)
            builder.setTitle(context?.resources?.getString(R.string.info_password_updated_title))
            builder.setMessage(context?.resources?.getString(R.string.info_password_updated))
            builder.setPositiveButton(context?.resources?.getString(R.string.global_ok)) { _, _ ->
                findNavController().navigateUp()
            }
            builder.show()
        } else {
            val text = ErrorMessageResolver.get(event, ErrorMessageResolver.MessageKind.DETAILED)
            request_password_error?.visibility = View.VISIBLE
            request_password_error?.text = text.message()
        }
    }
}
