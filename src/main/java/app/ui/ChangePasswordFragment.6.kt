package app.ui

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.Animatable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class ChangePasswordFragment : Fragment() {

	// Submits the dialog input and shows the loading animation while it is posted.
	private fun showEmailInputDialogIfNeeded(dialog: Dialog) {
		dialog.findViewById<EditText>(R.id.dialogInput).clearFocus()
		view?.findViewById<ConstraintLayout>(R.id.overlayLayout)?.visibility = View.VISIBLE
		view?.findViewById<ImageView>(R.id.loadingImage)!!.visibility = View.VISIBLE
		view?.findViewById<ImageView>(R.id.loadingImage)?.bringToFront()
		val drawableVal = view?.findViewById<ImageView>(R.id.loadingImage)?.drawable
		(drawableVal as? Animatable)?.start()
		dialog.dismiss()
		val email = dialog.findViewById<EditText>(R.id.dialogInput)
		postInput(email.text.toString())
	}

	private fun onInputDialogShown(dialog: Dialog, dialogInterface: DialogInterface) {
		val text = dialog.findViewById<EditText>(R.id.dialogInput)
		if (text != null) {
			showKeyboard(text)
		}
	}

	private fun postInput(input: String) {
		val searchCallback = object : UrlTextHelper<Boolean>(this) {}
		val buttonDelegate = SearchController(searchCallback)

		buttonDelegate.search(input)
	}

	private fun postToUiThread() {
		val hostActivity: FragmentActivity? = activity
		hostActivity?.runOnUiThread(WorkRunnable(this))
	}

	companion object
}
