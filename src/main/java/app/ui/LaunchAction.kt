/*
 * A no-argument callback that starts ScopedTask in GlobalScope, so the coroutine is not cancelled
 * along with the caller.
 */
package app.ui

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class LaunchAction(private val enabled: Boolean) : () -> Unit {
    override fun invoke() {
        launchInGlobalScope()
    }

    fun launchInGlobalScope() {
        GlobalScope.launch {
            ScopedTask(enabled).runSuspend(this)
        }
    }
}
