/*
 * Turns routes, payment transactions, action specs, targets, or plain flags and ids into
 * NavDirections. Every function forwards its arguments unchanged to an overload of
 * GraphDirections.delegate (build, primary, alternate, secondary or terminal) and adds no state or
 * logic of its own.
 */
package app.ui

import androidx.navigation.NavDirections

class NavDirectionsHolder3 private constructor() {

    companion object NavDirectionsFactory {
        /**
         * flag defaults to true here but to false in fromSpec and fromToggle, so leaving it out
         * passes different values.
         */
        fun fromFlagged(route: NavRoute, flag: Boolean = true): NavDirections =
            GraphDirections.delegate.build(route, flag)

        /**
         * A null request still goes to build; the declared type PaymentTransaction2? picks the
         * overload at compile time.
         */
        fun fromTarget(request: PaymentTransaction2?): NavDirections =
            GraphDirections.delegate.build(request)

        fun fromRequest(route: NavRoute): NavDirections = GraphDirections.delegate.build(route)

        /**
         * Every parameter is optional; omitted ones reach build as null, -1 or false.
         */
        fun fromSpec(
            route: NavRoute? = null,
            id: Int = -1,
            flag: Boolean = false,
            first: Int = -1,
            second: Int = -1
        ): NavDirections = GraphDirections.delegate.build(route, id, flag, first, second)

        fun fromFull(
            route: NavRoute,
            options: RouteSettings.Options,
            firstFlag: Boolean = true,
            secondFlag: Boolean = false,
            thirdFlag: Boolean = false
        ): NavDirections = GraphDirections.delegate.build(route, options, firstFlag, secondFlag, thirdFlag)

        fun fromToggle(flag: Boolean = false): NavDirections = GraphDirections.delegate.primary(flag)

        fun fromIds(first: Int = -1, second: Int = -1): NavDirections =
            GraphDirections.delegate.alternate(first, second)

        /**
         * Calling fromRef() with no argument passes null.
         */
        fun fromRef(ref: ActionSpec? = null): NavDirections = GraphDirections.delegate.build(ref)

        fun fromArgs(ref: NavTarget): NavDirections {
            return GraphDirections.delegate.build(ref)
        }

        fun buildDefault(): NavDirections {
            return GraphDirections.delegate.build()
        }

        fun buildPrimary(): NavDirections {
            return GraphDirections.delegate.primary()
        }

        fun buildAlternate(): NavDirections {
            return GraphDirections.delegate.alternate()
        }

        fun buildSecondary(): NavDirections {
            return GraphDirections.delegate.secondary()
        }

        fun buildFinal(): NavDirections {
            return GraphDirections.delegate.terminal()
        }
    }
}
