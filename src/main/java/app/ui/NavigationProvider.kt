package app.ui

import androidx.navigation.NavDirections

/**
 * Provides directions for navigation actions.
 * Every call is forwarded to [RouteDirections.delegate].
 */
class NavigationProvider private constructor() {

    /**
     * DirectionsFactory provides NavDirections for various navigation intents.
     */
    companion object DirectionsFactory {

        /** Builds directions from a NavTarget. */
        fun buildFromAction(target: NavTarget): NavDirections {
            // The delegate is read on every call rather than cached, so each call uses whatever
            // RouteDirections.delegate holds at that moment.
            val resolved = RouteDirections.delegate.fromAction(target)
            return resolved
        }

        /** Builds directions from just a NavRoute. */
        fun buildFromTargetOnly(route: NavRoute): NavDirections {
            val resolved = RouteDirections.delegate.fromRoute(route)
            return resolved
        }

        /** Builds directions from a NavRoute with an optional flag. */
        fun buildFromTarget(route: NavRoute, flag: Boolean = true): NavDirections {
            // Here flag defaults to true, while buildWithFlag defaults it to false, so omitting
            // the argument gives different values in the two builders.
            val resolved = RouteDirections.delegate.fromTarget(route, flag)
            return resolved
        }

        /** Builds directions from a PaymentTransaction2 request. */
        fun buildFromRequest(request: PaymentTransaction2?): NavDirections {
            // A null request is passed on unchanged; this layer does no null check.
            val resolved = RouteDirections.delegate.fromRequest(request)
            return resolved
        }

        /** Builds a direct directions instance — no route parameters. */
        fun buildDirect(): NavDirections {
            val resolved = RouteDirections.delegate.direct()
            return resolved
        }

        /** Builds empty directions. */
        fun emptyDirections(): NavDirections {
            val resolved = RouteDirections.delegate.empty()
            return resolved
        }

        /** Builds fallback directions. */
        fun fallbackDirections(): NavDirections {
            val resolved = RouteDirections.delegate.fallback()
            return resolved
        }

        /** Builds the default directions. */
        fun defaultDirections(): NavDirections {
            val resolved = RouteDirections.delegate.default()
            return resolved
        }

        /** Builds alternate directions. */
        fun buildAlternate(): NavDirections {
            val resolved = RouteDirections.delegate.alternate()
            return resolved
        }

        /** Builds flagged directions from a boolean. */
        fun buildWithFlag(flag: Boolean = false): NavDirections {
            val resolved = RouteDirections.delegate.flagged(flag)
            return resolved
        }

        /** Builds indexed directions from two ints; -1 when not given. */
        fun buildWithIndices(i: Int = -1, i1: Int = -1): NavDirections {
            // An omitted index reaches the delegate as -1, which stands for "not given".
            val resolved = RouteDirections.delegate.indexed(i, i1)
            return resolved
        }

        /** Builds directions from an optional route, an index, a flag and two more indices. */
        fun buildWithOptions(route: NavRoute? = null, i: Int = -1, z: Boolean = false, i1: Int = -1, i2: Int = -1): NavDirections {
            // The three ints are passed by position, so reordering parameters here or in
            // withOptions swaps values without any compile error.
            val resolved = RouteDirections.delegate.withOptions(route, i, z, i1, i2)
            return resolved
        }

        /** Builds directions from an optional ActionSpec wrapper. */
        fun buildFromWrapper(spec: ActionSpec? = null): NavDirections {
            val resolved = RouteDirections.delegate.fromWrapper(spec)
            return resolved
        }

        /** Builds directions from route + RouteOptions.Config with optional flags. */
        fun buildWithPair(route: NavRoute, options: RouteOptions.Config, z: Boolean = true,
            z2: Boolean = false, z3: Boolean = false): NavDirections {
            // z defaults to true, while z2 and z3 default to false. All three go by position, so
            // swapping them changes meaning silently.
            val resolved = RouteDirections.delegate.withPair(route, options, z, z2, z3)
            return resolved
        }
    }
}
