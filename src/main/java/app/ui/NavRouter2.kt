/*
 * Gives callers one static entry point for building NavDirections: each companion function
 * forwards its arguments unchanged and in the same order to the matching method on
 * NavGraph.delegate, and returns its result. The class keeps no state, and the private constructor
 * leaves the companion as the only way in. The delegate in place at call time decides every
 * result.
 */
package app.ui

import androidx.navigation.NavDirections

/**
 * Navigation directions whose actions are all resolved through [NavGraph].
 */
class NavRouter2 private constructor() {

    /**
     * Resolves the navigation actions by delegating each call to [NavGraph].
     */
    companion object Factory {

        /** Resolve from a typed navigation target. */
        fun resolveDirections(target: NavTarget): NavDirections {
            return NavGraph.delegate.fromTarget(target)
        }

        /** Resolve from a navigation route with direction flag. */
        fun resolveDirectionsWithFlag(
            target: NavRoute,
            fromHome: Boolean = true
        ): NavDirections {
            // fromHome defaults to true, so a call that passes only a route is forwarded with
            // fromHome = true.
            return NavGraph.delegate.fromRouteWithFlag(target, fromHome)
        }

        /**
         * Takes no input, so the result depends only on the delegate at the time of the call.
         */
        fun resolveDefault(): NavDirections {
            return NavGraph.delegate.fromDefault()
        }

        fun resolveNext(): NavDirections {
            return NavGraph.delegate.fromNext()
        }

        fun resolveFallback(): NavDirections {
            return NavGraph.delegate.fromFallback()
        }

        fun resolveCurrent(): NavDirections {
            return NavGraph.delegate.fromCurrent()
        }

        fun resolvePending(): NavDirections {
            return NavGraph.delegate.fromPending()
        }

        fun resolveTarget(target: NavRoute): NavDirections {
            return NavGraph.delegate.fromRoute(target)
        }

        /**
         * A null action is passed through as-is, with no check made here.
         */
        fun resolveRequest(action: PaymentTransaction2?): NavDirections {
            return NavGraph.delegate.fromRequest(action)
        }

        fun resolveSource(action: ActionSpec? = null): NavDirections {
            return NavGraph.delegate.fromSpec(action)
        }

        fun resolveFlag(isEnabled: Boolean = false): NavDirections {
            return NavGraph.delegate.fromFlag(isEnabled)
        }

        /**
         * Each index that is left out reaches the delegate as -1.
         */
        fun resolveIndexed(primary: Int = -1, secondary: Int = -1): NavDirections {
            return NavGraph.delegate.fromIndexed(primary, secondary)
        }

        fun resolveWithOptions(
            target: NavRoute? = null,
            focusRequested: Int = -1,
            skipCancel: Boolean = false,
            extraOptInt: Int = -1,
            codeOptInt: Int = -1
        ): NavDirections {
            // The order must match fromRouteOptions, because extraOptInt and codeOptInt are
            // adjacent Ints and a swap would still compile.
            return NavGraph.delegate.fromRouteOptions(
                target,
                focusRequested,
                skipCancel,
                extraOptInt,
                codeOptInt
            )
        }

        fun resolveFull(
            target: NavRoute,
            nav: NavSettings.Options,
            fromHome: Boolean = true,
            autoSpec: Boolean = false,
            openPayment: Boolean = false
        ): NavDirections {
            // A call that passes only target and nav forwards fromHome = true, autoSpec = false
            // and openPayment = false.
            return NavGraph.delegate.fromRouteFull(
                target,
                nav,
                fromHome,
                autoSpec,
                openPayment
            )
        }
    }
}
