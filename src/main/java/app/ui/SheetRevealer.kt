/*
 * Callable that, when invoked, hands a SheetRunnable wrapping the dialog to the host activity's UI
 * thread. A separate static prepare entry sets which of the dialog's views are visible. invoke
 * never calls prepare, so the two paths run independently.
 */
package app.ui

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.bottomsheet.BottomSheetDialog

class SheetRevealer(
    private val host: HostActivity,
    private val dialog: BottomSheetDialog
) : () -> Unit {
    override fun invoke() {
        postShow()
    }

    fun postShow() {
        // runOnUiThread runs the runnable at once when already on the UI thread and otherwise
        // posts it, so invoke may be called from any thread.
        host.runOnUiThread(SheetRunnable(dialog))
    }

    companion object {
        @JvmStatic
        fun prepare(dialog: BottomSheetDialog) {
            applyLayout(dialog)
        }

        // Hides the scroll layout and shows the text and button of the sheet.
        private fun applyLayout(dialog: BottomSheetDialog) {
            val scrollLayout: ConstraintLayout? = dialog.findViewById(ResourceIds.all.scroll_layout)
            // INVISIBLE keeps the scroll layout's space, unlike GONE; each null-safe lookup simply
            // skips a missing view.
            scrollLayout?.visibility = View.INVISIBLE
            val title: TextView? = dialog.findViewById(ResourceIds.all.title)
            title?.visibility = View.VISIBLE
            val button: Button? = dialog.findViewById(ResourceIds.all.button)
            button?.visibility = View.VISIBLE
        }
    }
}
