package app.ui

import androidx.navigation.NavDirections

/**
 * Builder for navigation actions between destinations.
 *
 * Provides factory methods for creating NavDirections objects that can be
 * used with the Navigation component to navigate between screens.
 */
class NavigationActions2 private constructor() {

    /**
     * Factory for creating NavDirections.
     * Delegates to DirectionsProvider for the actual construction.
     */
    companion object DirectionsFactory {

        /**
         * Creates NavDirections from a navigation target.
         *
         * @param args The navigation target
         * @return NavDirections for the navigation action
         */
        fun fromArgs(args: NavTarget): NavDirections {
            // The target is passed through without validation.
            return DirectionsProvider.fromArgs(args)
        }

        /**
         * Creates NavDirections from a source with an optional destination route.
         *
         * @param fromSourceNavRoute The source being navigated from
         * @param toDestinationNavRoute The destination route, or null
         * @return NavDirections for the navigation action
         */
        fun resolve(
            fromSourceNavRoute: PaymentTransaction2?,
            toDestinationNavRoute: NavRoute? = null,
        ): NavDirections {
            // Both parameters may be null. Null is forwarded as is, with no check or substitution
            // in this method.
            return DirectionsProvider.resolve(fromSourceNavRoute, toDestinationNavRoute)
        }

        /**
         * Creates default NavDirections.
         *
         * @return NavDirections for the default navigation action
         */
        fun getDefaultDirections(): NavDirections {
            return DirectionsProvider.getDefaultDirections()
        }

        /**
         * Creates root NavDirections.
         *
         * @return NavDirections for the root navigation action
         */
        fun getRootDirections(): NavDirections {
            return DirectionsProvider.getRootDirections()
        }

        /**
         * Creates NavDirections for a specific destination with configurable parameters.
         *
         * @param destination The destination to navigate to
         * @param source The source of the navigation
         * @param isPartOfStack Whether this is part of the navigation stack
         * @param isDeepMostDest Whether this is the deepest destination
         * @return NavDirections for the navigation action
         */
        fun buildDirections(
            destination: NavRoute,
            source: NavigationSource.Origin,
            isPartOfStack: Boolean = true,
            isDeepMostDest: Boolean = false,
        ): NavDirections {
            // The defaults are fixed here. Callers that omit the flags send isPartOfStack = true
            // and isDeepMostDest = false, so any defaults on the provider's method never apply
            // through this path.
            return DirectionsProvider.buildDirections(destination, source, isPartOfStack, isDeepMostDest)
        }

        /**
         * Creates NavDirections for a specific destination.
         *
         * @param destination The destination to navigate to
         * @param withInNavOptions Flag passed on to the directions
         * @return NavDirections for the navigation action
         */
        fun forDestination(destination: NavRoute, withInNavOptions: Boolean = true): NavDirections {
            // If withInNavOptions is omitted, true is forwarded.
            return DirectionsProvider.forDestination(destination, withInNavOptions)
        }

        /**
         * Creates NavDirections with the two given integer arguments.
         *
         * @param argumentIndex The first argument
         * @param argumentValue The second argument
         * @return NavDirections for the navigation action
         */
        fun routeTo(
            argumentIndex: Int = -1,
            argumentValue: Int = -1,
        ): NavDirections {
            // Both integers reach DirectionsProvider unchanged. A caller that omits either one
            // sends -1, so the provider always receives a value and never a missing one.
            return DirectionsProvider.routeTo(argumentIndex, argumentValue)
        }

        /**
         * Creates NavDirections with the two given integer arguments.
         *
         * @param argumentIndex The first argument
         * @param argumentValue The second argument
         * @return NavDirections for the navigation action
         */
        fun lookupDirections(
            argumentIndex: Int = -1,
            argumentValue: Int = -1,
        ): NavDirections {
            // This has the same parameters and -1 defaults as routeTo but forwards to the
            // provider's own lookupDirections. If the defaults in one method change, the other
            // keeps its own.
            return DirectionsProvider.lookupDirections(argumentIndex, argumentValue)
        }
    }
}
