/*
 * Produces NavDirections by handing each call, with its arguments unchanged, to NavGraph.delegate,
 * so every result comes from that delegate. The class cannot be instantiated, so callers use the
 * companion's functions. The only logic here is the default argument values.
 */
package app.ui

import androidx.navigation.NavDirections

/**
 * The private constructor blocks instances, so these functions are reached only through the
 * companion.
 */
class NavActions10 private constructor() {

    /**
     * NavGraph.delegate is read again on every call rather than stored here.
     */
    companion object ActionNavigator {

        fun getActionDirections(target: NavTarget): NavDirections {
            return NavGraph.delegate.forTarget(target)
        }

        /**
         * The flag defaults to true here, while getDirectionsByFlag defaults to false.
         */
        fun getDirectionsWithFlag(route: NavRoute, flag: Boolean = true): NavDirections {
            return NavGraph.delegate.routeWithFlag(route, flag)
        }

        fun getDirectionsForRoute(route: NavRoute): NavDirections {
            return NavGraph.delegate.forRoute(route)
        }

        fun getDirectionsByFlag(flag: Boolean = false): NavDirections {
            return NavGraph.delegate.flagged(flag)
        }

        /**
         * A null request is passed on unchanged.
         */
        fun resolveDirections(request: PaymentTransaction2?): NavDirections {
            return NavGraph.delegate.forRequest(request)
        }

        fun getFallbackDirections(): NavDirections {
            return NavGraph.delegate.fallback()
        }

        fun getNextDirections(): NavDirections {
            return NavGraph.delegate.next()
        }

        fun getCurrentDirections(): NavDirections {
            return NavGraph.delegate.current()
        }

        fun getPendingDirections(): NavDirections {
            return NavGraph.delegate.pending()
        }

        fun getDefaultDirections(): NavDirections {
            return NavGraph.delegate.defaults()
        }

        fun getDirectionsForArgs(spec: ActionSpec? = null): NavDirections {
            return NavGraph.delegate.forSpec(spec)
        }

        /**
         * Both indices default to -1 and reach atIndex unchanged.
         */
        fun getIndexedDirections(first: Int = -1, second: Int = -1): NavDirections {
            return NavGraph.delegate.atIndex(first, second)
        }

        /**
         * Arguments are passed by position, so reordering these parameters would change which
         * value buildRoute receives.
         */
        fun buildDirections(route: NavRoute? = null, first: Int = -1, flag: Boolean = false, second: Int = -1, third: Int = -1): NavDirections {
            return NavGraph.delegate.buildRoute(route, first, flag, second, third)
        }

        fun buildDirectionsWithOptions(route: NavRoute, options: RouteOptions.NavOptions, firstFlag: Boolean = true, secondFlag: Boolean = false, thirdFlag: Boolean = false): NavDirections {
            return NavGraph.delegate.withOptions(route, options, firstFlag, secondFlag, thirdFlag)
        }
    }
}
