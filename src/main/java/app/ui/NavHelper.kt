/*
 * Returns NavDirections from companion functions that each pass their arguments unchanged to
 * GlobalDirections.actionDelegate and return its result, adding no logic of their own. The class
 * holds no state, and any call order or shared state comes from that delegate.
 */
package app.ui

import androidx.navigation.NavDirections

/**
 * The private constructor blocks instances, so callers reach these functions only through the
 * companion, as in NavHelper.createDirections().
 */
class NavHelper private constructor() {
    companion object {
        fun resolveDirections(target: NavTarget): NavDirections {
            return GlobalDirections.actionDelegate.resolve(target)
        }

        fun resolveEmpty(): NavDirections {
            return GlobalDirections.actionDelegate.empty()
        }

        fun createDirections(): NavDirections {
            return GlobalDirections.actionDelegate.defaultAction()
        }

        fun createFallback(): NavDirections {
            return GlobalDirections.actionDelegate.make()
        }

        fun createDefault(): NavDirections {
            return GlobalDirections.actionDelegate.build()
        }

        fun buildEmpty(): NavDirections {
            return GlobalDirections.actionDelegate.fallback()
        }

        /**
         * Calling buildForFlag() with no argument passes false to the one-argument make, not to
         * the no-argument make that createFallback uses.
         */
        fun buildForFlag(flag: Boolean = false): NavDirections {
            return GlobalDirections.actionDelegate.make(flag)
        }

        fun fromNavTarget(transaction: PaymentTransaction2?): NavDirections {
            return GlobalDirections.actionDelegate.resolve(transaction)
        }

        fun buildDirections(
            route: NavRoute, b: Boolean = true
        ): NavDirections {
            return GlobalDirections.actionDelegate.resolve(route, b)
        }

        /**
         * When omitted, each index reaches fallback as -1.
         */
        fun buildIndexed(i: Int = -1, j: Int = -1): NavDirections {
            return GlobalDirections.actionDelegate.fallback(i, j)
        }

        fun buildWithArgs(
            obj: NavRoute? = null,
            i: Int = -1,
            b: Boolean = false,
            j: Int = -1,
            k: Int = -1
        ): NavDirections {
            // Values pass by position in declared order, so reordering i, j and k would silently
            // swap same-typed values.
            return GlobalDirections.actionDelegate.select(obj, i, b, j, k)
        }

        fun buildFull(
            route: NavRoute,
            action: ActionOptions.Options,
            b: Boolean = true,
            b1: Boolean = false,
            b2: Boolean = false
        ): NavDirections {
            // Omitted flags reach defaultAction as b true, b1 false, b2 false.
            return GlobalDirections.actionDelegate.defaultAction(route, action, b, b1, b2)
        }

        fun fromBundle(spec: ActionSpec? = null): NavDirections {
            return GlobalDirections.actionDelegate.select(spec)
        }

        fun fromDestination(route: NavRoute): NavDirections {
            return GlobalDirections.actionDelegate.resolve(route)
        }
    }
}
