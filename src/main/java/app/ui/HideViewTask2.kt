package app.ui

import android.view.View

/**
 * Hides a view on the UI thread of the hosting activity, if there is one.
 */
internal class HideViewTask2(private val actionTarget: ActionTarget, private val view: View) : () -> Unit {
    override fun invoke() = scheduleHide()

    fun scheduleHide() {
        actionTarget.activity?.runOnUiThread {
            hide(view)
        }
    }

    companion object {
        /**
         * Synchronously hides the given view.
         */
        fun hide(view: View) {
            view.hide()
        }

        /** Applies the invisible display state to the supplied view. */
        private fun View.hide() {
            visibility = View.INVISIBLE
        }
    }
}
