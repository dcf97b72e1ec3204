package app.ui

import android.view.View

/**
 * Callback that asks the action target to refresh its state for the given view.
 */
internal class ViewVisibilityLambda internal constructor(private val actionTarget: ActionTarget) : Function1<View, Unit> {
    public override fun invoke(p: View) {
        _invoke(p)
    }

    fun _invoke(p: View) {
        actionTarget.refreshState()
    }
}
