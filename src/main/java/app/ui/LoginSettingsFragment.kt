/*
 * Shows the signed-in account's email and user id from DataManager's cached account info, and lets
 * the user share the user id. A boolean read by reflection decides which entry is shown: either
 * the reset-password link or the row that navigates on. The reset flow goes from a confirm dialog
 * to submitEmail, which hands the displayed email to SearchController. Its callbacks reach
 * postToUiThread, which shows a completion dialog.
 */
package app.ui

import android.content.DialogInterface
import android.os.Bundle
import android.os.Process
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.cysafen.cbp.sps.app.shared.DataManager

/** "Login parameters" sub-screen of Settings — shows the account's
 *  email and user id, lets the user copy the user id, request a
 *  password reset (confirm dialog, then a request through
 *  [SearchController]) and move on through a navigation row. */
class LoginSettingsFragment : Fragment() {

    /**
     * Holds the create factory and the _d helper, which share the four key constants.
     */
    companion object SettingsFragmentFactory {
        // Key parts for the string decryption in _d.
        private const val KEY_0 = '\u3df9'
        private const val KEY_1 = '\u0163'
        private const val KEY_2 = '\u8551'
        private const val KEY_3 = '\ud108'

        /**
         * Returns a fresh instance without setting an arguments Bundle.
         */
        fun create(): LoginSettingsFragment = LoginSettingsFragment()

        // Decrypts a string two chars at a time; the first decrypted
        // char holds the length of the result.
        private fun _d(data: CharArray): String {
            // tmp has the same size as the input, and each pass of the loop reads the chars at i
            // and i+1.
            val tmp = CharArray(data.size)
            val block = CharArray(2)
            var i = 0
            while (i < data.size) {
                block[0] = data[i]; block[1] = data[i + 1]
                // block is reused on every pass; the copy back into tmp relies on decryptBlock
                // writing its result into block in place.
                CipherBridge.decryptBlock(block, KEY_0, KEY_1, KEY_2, KEY_3)
                tmp[i] = block[0]; tmp[i + 1] = block[1]
                i += 2
            }
            // The first decoded char is a count, not text; if tmp[0] is 3, the result is
            // tmp[1]..tmp[3].
            val len = tmp[0].toInt()
            return String(tmp, 1, len)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(com.cysafen.cbp.sps.app.R.layout.fragment_settings_login_params, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Read once here; the share listener below captures this same snapshot, so a click never
        // re-reads DataManager.
        val accountInfo = DataManager.instance.accountInfo

        // Populate the email + user-id display rows from the cached
        // account info (may be null).
        requireView().findViewById<TextView?>(R.id.login_settings_email_value)?.text =
            accountInfo?.email ?: _d(charArrayOf()).intern()
        // A non-null userId is shown through toString(); a missing account or user id falls back
        // to the _d result.
        requireView().findViewById<TextView?>(R.id.login_settings_user_id_value)?.text =
            accountInfo?.userId?.toString() ?: _d(charArrayOf()).intern()

        // Share button: hands the labelled user id to FragmentUtils.
        requireView().findViewById<Button?>(R.id.login_settings_user_id_share)?.setOnClickListener {
            // Builds the shared text as the localized label, then a _d separator, then the user id
            // or the same fallback.
            val userId = StringBuilder()
                .append(getText(com.cysafen.cbp.sps.app.R.string.info_account_user_id))
                .append(_d(charArrayOf()).intern())
                .append(accountInfo?.userId?.toString() ?: _d(charArrayOf()).intern())
                .toString()
            FragmentUtils.shareText(userId, requireActivity())
        }

        // Which rows are shown depends on a boolean field read
        // reflectively from a class resolved at runtime.
        val flagClass = ReflectionHelper.loadClass(
            Process.getGidForName("") + 1,
            4 - java.lang.Long.signum(ViewConfiguration.getGlobalActionKeyTimeout()),
            TextUtils.indexOf("", "", 0, 0).toChar()
        ) as Class<*>
        // get(null) reads the field without an instance, so the field must be static; the cast
        // expects a Boolean value.
        val emailAlreadySet = flagClass
            .getField("").get(null) as Boolean

        // The two branches mirror each other, so exactly one of the reset link and the navigation
        // row is visible. The email label follows the navigation row.
        if (emailAlreadySet) {
            requireView().findViewById<TextView?>(R.id.reset_password_dialog)?.setVisibility(View.GONE)
            requireView().findViewById<LinearLayout?>(R.id.login_settings_reset_linear)?.setVisibility(View.VISIBLE)
            requireView().findViewById<TextView?>(R.id.login_settings_email)?.setVisibility(View.VISIBLE)
        } else {
            requireView().findViewById<TextView?>(R.id.reset_password_dialog)?.setVisibility(View.VISIBLE)
            requireView().findViewById<LinearLayout?>(R.id.login_settings_reset_linear)?.setVisibility(View.GONE)
            requireView().findViewById<TextView?>(R.id.login_settings_email)?.setVisibility(View.GONE)
        }

        // Both listeners are attached whatever the visibility, so a hidden row keeps its listener
        // but cannot be tapped.
        requireView().findViewById<TextView?>(R.id.reset_password_dialog)?.setOnClickListener(View.OnClickListener {
            showResetPasswordDialog()
        })
        requireView().findViewById<LinearLayout?>(R.id.login_settings_reset_linear)?.setOnClickListener(View.OnClickListener {
            findNavController().navigate(NavActions6.instance.actionNext())
        })
    }

    /**
     * OK starts submitEmail, Cancel only closes the dialog, and back or an outside tap also closes
     * it because the dialog is cancelable.
     */
    fun showResetPasswordDialog() {
        val builder = AlertDialog.Builder(requireActivity(), com.cysafen.cbp.sps.app.R.style.DefaultAlertDialogTheme)
        // With no attached context these strings become null, and the dialog shows no message or
        // button label.
        builder.setMessage(context?.resources?.getString(com.cysafen.cbp.sps.app.R.string.information_send_reset_password))
        builder.setPositiveButton(context?.resources?.getString(com.cysafen.cbp.sps.app.R.string.global_ok),
            (DialogInterface.OnClickListener { _, _ ->
                submitEmail()
            }))
        builder.setNegativeButton(context?.resources?.getString(com.cysafen.cbp.sps.app.R.string.global_cancel),
            DialogInterface.OnClickListener { _, _ -> })
        builder.setCancelable(true)
        builder.show()
    }

    private fun submitEmail() {
        // The email is taken from the displayed text, not from accountInfo. Empty text skips the
        // request without any feedback to the user.
        val email = requireView().findViewById<TextView>(R.id.login_settings_email_value).getText()
        if (email.isNotEmpty()) {
            // Both callbacks ignore their arguments and call postToUiThread, so each update event
            // and the final result each open a completion dialog.
            val controller = SearchController(object : ResultCallback<Boolean?> {
                override fun onChanged(update: UiEvent) {
                    postToUiThread()
                }
                override fun onResult(result: Boolean?) {
                    postToUiThread()
                }
            })
            controller.search(email.toString())
        }
    }

    private fun postToUiThread() {
        // Dialogs must be built on the main thread; if the fragment has no activity, nothing is
        // shown.
        getActivity()?.runOnUiThread {
            // Tells the user that the reset e-mail request was sent.
            val builder = AlertDialog.Builder(requireActivity(), com.cysafen.cbp.sps.app.R.style.DefaultAlertDialogTheme)
            builder.setTitle(context?.resources?.getString(com.cysafen.cbp.sps.app.R.string.login_forgotPassword_emailPrompt_title))
            builder.setMessage(context?.resources?.getString(com.cysafen.cbp.sps.app.R.string.login_forgotPassword_emailPromptCompletion))
            builder.setPositiveButton(context?.resources?.getString(com.cysafen.cbp.sps.app.R.string.global_ok),
                DialogInterface.OnClickListener { _, _ -> })
            builder.show()
        }
    }
}
