/*
 * Function object that, when invoked, posts a DeferredViewAction for the view to the target
 * activity's UI thread.
 */
package app.ui

import android.view.View

class HideViewTask(
    private val target: ActionTarget,
    private val view: View
) : () -> Unit {

    override fun invoke() {
        hideOnUiThread()
    }

    fun hideOnUiThread() {
        // Without an activity, nothing is posted.
        val activity = target.activity ?: return
        activity.runOnUiThread(DeferredViewAction(view))
    }

    companion object {
        @JvmStatic
        fun hideView(view: View) {
            view.visibility = View.INVISIBLE
        }
    }
}
