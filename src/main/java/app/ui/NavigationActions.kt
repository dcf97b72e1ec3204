/*
 * Turns screen-change requests into NavDirections by handing the caller's arguments, or none,
 * unchanged to one matching GraphDirections factory and returning its result. The class keeps no
 * state, and its private constructor leaves the companion object as the only entry point, so calls
 * are independent and may come in any order. This code checks none of its arguments.
 */
package app.ui

import androidx.navigation.NavDirections

/** Navigation actions that delegate to the matching actions of [GraphDirections]. */
class NavigationActions private constructor() {

    companion object {

        fun resolveDefault(): NavDirections {
            val directions = GraphDirections.forDefault()
            return directions
        }

        fun resolveCurrent(): NavDirections {
            val directions = GraphDirections.forCurrent()
            return directions
        }

        fun resolveWithRoute(route: NavRoute): NavDirections {
            val directions = GraphDirections.forRouteOnly(route)
            return directions
        }

        fun resolveByIds(
            params: Int = -1,
            paramId: Int = -1
        ): NavDirections {
            // Both arguments are Int and passed by position, so they must stay in forIds' order;
            // swapping them would still compile.
            val directions = GraphDirections.forIds(params, paramId)
            return directions
        }

        fun resolveWithFlags(
            route: NavRoute? = null,
            limit: Int = -1,
            enabled: Boolean = false,
            threshold: Int = -1,
            score: Int = -1
        ): NavDirections {
            // These are passed by position in the order route, limit, enabled, threshold, score,
            // and three of them are Int, so a reorder would not be caught. With no arguments the
            // call forwards null, -1, false, -1, -1.
            val directions = GraphDirections.forRouteFlags(
                route,
                limit,
                enabled,
                threshold,
                score
            )
            return directions
        }

        fun resolveExtras(spec: ActionSpec? = null): NavDirections {
            val directions = GraphDirections.forExtras(spec)
            return directions
        }

        /**
         * Here trigger defaults to true, while flag in resolveAlternateFlag defaults to false.
         */
        fun resolveRoute(target: NavRoute, trigger: Boolean = true): NavDirections {
            val directions = GraphDirections.forRoute(target, trigger)
            return directions
        }

        /**
         * Despite its name, route is a nullable PaymentTransaction.
         */
        fun resolvePath(route: PaymentTransaction?): NavDirections {
            val directions = GraphDirections.forPayment(route)
            return directions
        }

        fun resolveAlternate(): NavDirections {
            val directions = GraphDirections.forAlternate()
            return directions
        }

        fun resolveWithPolicy(
            route: NavRoute,
            options: NavigationPolicy.Options,
            trigger: Boolean = true,
            tracking: Boolean = false,
            cancel: Boolean = false
        ): NavDirections {
            // Named arguments keep the values matched to forPolicy's parameters even if its order
            // differs; only route and options are required.
            val directions = GraphDirections.forPolicy(
                target = route,
                options = options,
                trigger = trigger,
                tracking = tracking,
                cancel = cancel
            )
            return directions
        }

        fun resolveAlternateFlag(flag: Boolean = false): NavDirections {
            val directions = GraphDirections.forAlternateFlag(flag)
            return directions
        }

        /**
         * Takes no arguments, so it yields whatever forPrevious returns, as resolveNext does with
         * forNext.
         */
        fun resolvePrevious(): NavDirections {
            val directions = GraphDirections.forPrevious()
            return directions
        }

        fun resolveTarget(target: NavTarget): NavDirections {
            val directions = GraphDirections.forTarget(target)
            return directions
        }

        fun resolveNext(): NavDirections {
            val directions = GraphDirections.forNext()
            return directions
        }
    }
}
