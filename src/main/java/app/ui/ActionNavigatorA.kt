/*
 * Forwards each action as navigation: onAction casts it to NavRoute, and navigateTo turns it into
 * directions for the host's NavController.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

class ActionNavigatorA(
    private val host: CallbackHandler
) : ResultCallback {
    override fun onAction(action: Any?) = navigateTo(action as NavRoute?)

    override fun onBind(exState: UiEvent) {
    }

    fun navigateTo(route: NavRoute?) {
        // Host must really be a Fragment and route non-null, or the cast or !! throws before
        // navigating.
        val f = host as Fragment
        f.findNavController()
            .navigate(NavGraph.actions.toDirections(route!!))
    }
}
