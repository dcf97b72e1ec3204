/*
 * Exposes a fixed set of navigation actions as companion functions. Each one passes its arguments
 * unchanged to the same-named function on GraphDirections and returns that NavDirections as is.
 * The private constructor means the companion is the only entry point, so callers write
 * NavDirectionsHolder4.startDirections() and never hold an instance. No state is kept between
 * calls, and no call order is required.
 */
package app.ui

import androidx.navigation.NavDirections

class NavDirectionsHolder4 private constructor() {

    // Each action forwards to the matching graph-level action in GraphDirections.
    companion object DirectionsFactory {

        fun resolveAction(target: NavTarget): NavDirections {
            val delegate = GraphDirections
            return delegate.resolveAction(target)
        }

        /**
         * The nullable destination is forwarded without a null check, so handling of null is left
         * entirely to GraphDirections.
         */
        fun fromDestination(destination: PaymentTransaction2?): NavDirections {
            val delegate = GraphDirections
            return delegate.fromDestination(destination)
        }

        fun startDirections(): NavDirections {
            val delegate = GraphDirections
            return delegate.startDirections()
        }

        fun currentDirections(): NavDirections {
            val delegate = GraphDirections
            return delegate.currentDirections()
        }

        fun fallbackDirections(): NavDirections {
            val delegate = GraphDirections
            return delegate.fallbackDirections()
        }

        fun popDirections(): NavDirections {
            val delegate = GraphDirections
            return delegate.popDirections()
        }

        fun reverseDirections(): NavDirections {
            val delegate = GraphDirections
            return delegate.reverseDirections()
        }

        /**
         * Default values declared here are what reach GraphDirections when a caller omits them.
         * For example, forIds() sends -1 for both ids, whatever defaults GraphDirections itself
         * declares.
         */
        fun forIds(primary: Int = -1, secondary: Int = -1): NavDirections {
            val delegate = GraphDirections
            return delegate.forIds(primary, secondary)
        }

        fun toDirections(destination: NavRoute, landing: Boolean = true): NavDirections {
            val delegate = GraphDirections
            return delegate.toDirections(destination, landing)
        }

        fun forFlag(flag: Boolean = false): NavDirections {
            val delegate = GraphDirections
            return delegate.forFlag(flag)
        }

        fun ofRoute(route: NavRoute): NavDirections {
            val delegate = GraphDirections
            return delegate.ofRoute(route)
        }

        fun withPlan(plan: ActionSpec? = null): NavDirections {
            val delegate = GraphDirections
            return delegate.withPlan(plan)
        }

        /**
         * Only route and options are required. Omitting all three flags forwards true, false,
         * false in that order.
         */
        fun withOptions(
            route: NavRoute,
            options: RouteExtras.Options,
            flagA: Boolean = true,
            flagB: Boolean = false,
            flagC: Boolean = false
        ): NavDirections {
            val delegate = GraphDirections
            return delegate.withOptions(route, options, flagA, flagB, flagC)
        }

        /**
         * A bare navigateWith() call forwards null, -1, false, -1, -1.
         */
        fun navigateWith(
            destination: NavRoute? = null,
            arg1: Int = -1,
            arg2: Boolean = false,
            arg3: Int = -1,
            arg4: Int = -1
        ): NavDirections {
            val delegate = GraphDirections
            return delegate.navigateWith(destination, arg1, arg2, arg3, arg4)
        }
    }
}
