/*
 * Chooses the next screen once a result arrives, switching to the UI thread before touching
 * navigation. A view event instead clears both of the host's busy flags.
 */
package app.ui

import androidx.navigation.NavController
import com.cysafen.cbp.sps.app.shared.DataManager

class NavigationCallback(
    private val host: HostActivity,
    private val controller: NavController
) : ResultCallback<Any?> {

    override fun onResult(o: Any?) {
        host.runOnUiThread {
            routeByState(
                host,
                controller
            )
        }
    }

    override fun onViewEvent(event: UiEvent) {
        host.setBusy(false, false)
    }

    companion object {
        private fun routeByState(host: HostActivity, controller: NavController) {
            // An unconfigured DataManager opens the route screen and skips the session check.
            // Otherwise a session leads to the provider's start directions, and no session opens
            // the start screen.
            val shouldOpenRoute = DataManager.isConfigured() == false
            if (shouldOpenRoute) {
                host.openRoute(controller)
                return
            }
            if (host.hasSession()) {
                host.navigate(controller, NavRoutes.provider.startDirections())
            } else {
                host.openStart(controller)
            }
        }
    }
}
