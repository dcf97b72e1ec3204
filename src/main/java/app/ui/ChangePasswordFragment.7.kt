package app.ui

import android.app.AlertDialog
import android.content.Context
import android.graphics.drawable.Animatable
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.cysafen.cbp.sps.app.R

class ChangePasswordFragment : Fragment() {

    lateinit var viewCache: MutableMap<Int, View>

    companion object {
        private var stringKey: Long = 0

        private fun showEmailPromptDialog(fr: ChangePasswordFragment) {
            (fr.findCachedViewById(Res.id.emailLayout) as ConstraintLayout?)?.visibility = View.INVISIBLE // INVISIBLE
            (fr.findCachedViewById(Res.id.loadingIcon) as ImageView).apply {
                visibility = View.GONE // GONE
                (drawable as? Animatable)?.stop()

                AlertDialog.Builder(
                    ContextHelper.getHostContext(fr) as Context,
                    R.style.DefaultAlertDialogTheme
                ).apply {
                    setTitle(fr.context?.resources?.getString(R.string.login_forgotPassword_emailPrompt_title))
                    setMessage(fr.context?.resources?.getString(R.string.login_forgotPassword_emailPromptCompletion))
                    setPositiveButton(
                        fr.context?.resources?.getString(R.string.global_ok),
                        DismissListener.INSTANCE
                    )
                }.show()
            }
        }

        // Decodes an encoded string; the first four chars serve as a repeating key
        private fun decrypt(encoded: CharArray): String {
            val chars = CharCipher.transformChar(stringKey, encoded)
            for (index in 4 until chars.size) {
                chars[index] = (chars[index].code.toLong() xor chars[index % 4].code.toLong()
                        xor ((index - 4) * stringKey)).toInt().toChar()
            }
            return String(chars, 4, chars.size - 4)
        }
    }
}
