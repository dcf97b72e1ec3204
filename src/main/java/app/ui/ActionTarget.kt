package app.ui

import android.view.View
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Zero-argument function object; invoking it posts a runnable built from the held view onto the
 * target activity's UI thread.
 */
internal class ViewHelper(
    private val target: ActionTarget,
    private val view: View
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        hideOnUiThread()
    }

    fun hideOnUiThread() {
        // When getActivity() returns null, the safe call skips posting, so nothing runs.
        target.getActivity()?.runOnUiThread(ViewRunnable2(view))
    }

    companion object {
        private fun applyHide(view: View) {
            // INVISIBLE hides the view but keeps its layout space, unlike GONE.
            view.visibility = View.INVISIBLE
        }

        @JvmStatic
        fun hide(view: View) {
            applyHide(view)
        }
    }
}

internal class ConfigTask(private val target: ActionTarget) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        refreshOnUiThread()
    }

    fun refreshOnUiThread() {
        // Same null rule as the view helper: no activity means nothing is posted.
        target.getActivity()?.runOnUiThread(RefreshRunnable(target))
    }

    companion object {
        @JvmStatic
        fun configure(target: ActionTarget) {
            applyConfig(target)
        }

        private fun applyConfig(target: ActionTarget) {
            // Runs on the caller's thread, without going through runOnUiThread.
            ActionTarget.setFlag(target, true)
        }
    }
}
