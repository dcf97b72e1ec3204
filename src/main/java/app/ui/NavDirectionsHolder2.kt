/*
 * Builds NavDirections through a companion object named Factory, where every function passes its
 * arguments, defaults included, straight to one DirectionsGraph call and returns that result. The
 * class holds no state and cannot be instantiated.
 */
package app.ui

import androidx.navigation.NavDirections

/**
 * The private constructor leaves Factory as the only way to reach these functions.
 */
class NavDirectionsHolder2 private constructor() {

    companion object Factory {
        fun actionDirections(target: NavTarget): NavDirections =
            DirectionsGraph.forTarget(target)

        /**
         * With only route and options given, this forwards expand = true, readOnly = false and
         * fromPicker = false.
         */
        fun withMode(route: NavRoute, options: EntryFlow.EntryOptions, expand: Boolean = true, readOnly: Boolean = false, fromPicker: Boolean = false): NavDirections =
            DirectionsGraph.withEntryMode(route, options, expand, readOnly, fromPicker)

        /**
         * readOnly defaults to true here, while flaggedDirections defaults it to false.
         */
        fun itemDirections(route: NavRoute, readOnly: Boolean = true): NavDirections =
            DirectionsGraph.forRouteFlag(route, readOnly)

        fun simpleDirections(txn: PaymentTransaction2?): NavDirections =
            DirectionsGraph.forTransaction(txn)

        fun rootDirections(): NavDirections =
            DirectionsGraph.root()

        fun emptyDirections(): NavDirections =
            DirectionsGraph.defaults()

        fun fallbackDirections(): NavDirections =
            DirectionsGraph.fallback()

        fun defaultDirections(): NavDirections =
            DirectionsGraph.initial()

        fun cachedDirections(): NavDirections =
            DirectionsGraph.cached()

        fun flaggedDirections(readOnly: Boolean = false): NavDirections =
            DirectionsGraph.flagged(readOnly)

        /**
         * Both default to -1 and are forwarded without any range check.
         */
        fun indexedDirections(index: Int = -1, count: Int = -1): NavDirections =
            DirectionsGraph.indexed(index, count)

        /**
         * A null route and the -1 defaults reach DirectionsGraph.withOptions unchanged.
         */
        fun withOptions(route: NavRoute? = null, paymentId: Int = -1, txnType: Boolean = false, amount: Int = -1, onlyStr: Int = -1): NavDirections =
            DirectionsGraph.withOptions(route, paymentId, txnType, amount, onlyStr)

        fun byRequest(spec: ActionSpec? = null): NavDirections =
            DirectionsGraph.forSpec(spec)

        fun byItem(route: NavRoute): NavDirections =
            DirectionsGraph.forRoute(route)
    }
}
