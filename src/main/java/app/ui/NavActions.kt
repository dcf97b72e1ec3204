/*
 * Gives static-style entry points for building NavDirections, each forwarding its arguments
 * unchanged to NavGraph.actionDelegate and returning whatever that delegate builds; no state is
 * held here.
 */
package app.ui

import androidx.navigation.NavDirections

/**
 * The private constructor blocks instantiation, so callers reach these functions only through the
 * companion, as in NavActions.toDirections(target).
 */
class NavActions private constructor() {

    companion object DirectionsBuilder {
        fun toDirections(target: NavTarget): NavDirections = NavGraph.actionDelegate.forTarget(target)

        fun buildDirections(route: NavRoute, arg1: Boolean = true): NavDirections = NavGraph.actionDelegate.forRoute(route, arg1)

        fun resolveDirections(transaction: PaymentTransaction2?): NavDirections = NavGraph.actionDelegate.forPayment(transaction)

        fun defaultDirections(): NavDirections = NavGraph.actionDelegate.defaults()

        fun fallbackDirections(): NavDirections = NavGraph.actionDelegate.fallback()

        fun nextDirections(): NavDirections = NavGraph.actionDelegate.next()

        fun currentDirections(): NavDirections = NavGraph.actionDelegate.current()

        fun emptyDirections(): NavDirections = NavGraph.actionDelegate.empty()

        /**
         * Both defaults evaluate to -1 (104 - 105 and 70 - 71), which is what forRange receives
         * when callers omit them.
         */
        fun directionsFor(guard: Int = 104 - 105, index: Int = 70 - 71): NavDirections = NavGraph.actionDelegate.forRange(guard, index)

        fun directionsFrom(route: NavRoute): NavDirections = NavGraph.actionDelegate.routeDirections(route)

        fun directionsWithFlag(flag: Boolean = false): NavDirections = NavGraph.actionDelegate.forFlag(flag)

        /**
         * Every integer default here also evaluates to -1 and route defaults to null, so a bare
         * buildWithOptions() passes null, -1, false, -1, -1.
         */
        fun buildWithOptions(route: NavRoute? = null, opt1: Int = 1 - 2, opt2: Boolean = false, opt3: Int = 116 - 117, opt4: Int = 66 - 67): NavDirections = NavGraph.actionDelegate.forRouteOptions(route, opt1, opt2, opt3, opt4)

        fun resolveFilteredDirections(spec: ActionSpec? = null): NavDirections = NavGraph.actionDelegate.forSpec(spec)

        fun buildFullDirections(route: NavRoute, options: NavOptions, arg2: Boolean = true, arg3: Boolean = false, arg4: Boolean = true): NavDirections = NavGraph.actionDelegate.fullRoute(route, options, arg2, arg3, arg4)
    }
}
