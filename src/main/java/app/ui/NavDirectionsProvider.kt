package app.ui

import androidx.navigation.NavDirections

/**
 * Builds NavDirections by forwarding each request to [DirectionsRegistry].
 */
class NavDirectionsProvider private constructor() {
    companion object NavDirectionsFactory {

        /**
         * Create directions from a destination
         */
        fun fromDestination(destination: NavTarget): NavDirections {
            return DirectionsRegistry.delegate.navigateTo(destination)
        }

        /**
         * Create directions from navigation route
         */
        fun fromRoute(route: NavRoute, popUpToRoute: Boolean = true): NavDirections {
            return DirectionsRegistry.delegate.navigateRoute(route, popUpToRoute)
        }

        /**
         * Create directions from an optional action
         */
        fun fromAction(action: ActionSpec?): NavDirections = DirectionsRegistry.delegate.navigateAction(action)

        /**
         * Create directions for home screen
         */
        fun home(): NavDirections = DirectionsRegistry.delegate.home()

        /**
         * Create directions for settings screen
         */
        fun settings(): NavDirections = DirectionsRegistry.delegate.settings()

        /**
         * Create directions from a pair of ids
         */
        fun navigateById(openId: Int = -1, popId: Int = -1): NavDirections {
            return DirectionsRegistry.delegate.navigateById(openId, popId)
        }

        /**
         * Create directions for empty screen
         */
        fun emptyRoute(): NavDirections = DirectionsRegistry.delegate.emptyRoute()

        /**
         * Create directions for initial screen
         */
        fun initialScreen(): NavDirections = DirectionsRegistry.delegate.initialScreen()

        /**
         * Create directions for back navigation
         */
        fun back(): NavDirections = DirectionsRegistry.delegate.back()

        /**
         * Create directions with a single flag
         */
        fun navigateWithFlag(flag: Boolean = false): NavDirections {
            return DirectionsRegistry.delegate.navigateWithFlag(flag)
        }

        /**
         * Create directions to a route
         */
        fun toRoute(route: NavRoute): NavDirections = DirectionsRegistry.delegate.navigateToRoute(route)

        /**
         * Create directions from optional options
         */
        fun withOptions(options: DirectionOptions? = null): NavDirections {
            return DirectionsRegistry.delegate.withOptions(options)
        }

        /**
         * Create directions with optional ids and flags
         */
        fun navigateWithOptions(
            destination: NavRoute? = null,
            openId: Int = -1,
            enterAnim: Boolean = false,
            popId: Int = -1,
            singleTop: Int = -1,
        ): NavDirections {
            return DirectionsRegistry.delegate.navigateWithOptions(destination, openId, enterAnim, popId, singleTop)
        }

        /**
         * Create directions with an options builder
         */
        fun navigateWithBuilder(
            destination: NavRoute,
            block: PaymentTransaction.OptionsBuilder,
            popUpToRoute: Boolean = true,
            inclusive: Boolean = false,
            singleTop: Boolean = false,
        ): NavDirections {
            return DirectionsRegistry.delegate.navigateWithBuilder(destination, block, popUpToRoute, inclusive, singleTop)
        }
    }
}
