/*
 * Supplies navigation directions through functions on a companion object, since the private
 * constructor allows no instances. One action is built here with a fixed action id and no
 * arguments; every other function forwards its arguments unchanged to GraphDirections.delegate and
 * returns whatever that call returns.
 */
package app.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.cysafen.cbp.sps.app.R

class NavActions3 private constructor() {
    companion object NavFactory {
        /**
         * Actions
         */
        fun openTipsUnit(): NavDirections = ActionOnlyNavDirections(R.id.action_settingsTipsAmountFragment_to_settingsTipsUnitFragment)
        /**
         * Return types from here on are inferred from the delegate calls, so changing the
         * delegate's signatures changes this API too.
         */
        fun openTipsUnitWith(target: NavTarget) = GraphDirections.delegate.navTarget(target)
        fun openDefault() = GraphDirections.delegate.navTipsUnit()
        fun openFirst() = GraphDirections.delegate.navFirst()
        fun openLast() = GraphDirections.delegate.navLast()
        fun openFallback() = GraphDirections.delegate.navFallback()
        fun openDirect() = GraphDirections.delegate.navDefault()

        fun openTipsAmount(route: NavRoute, enabled: Boolean = true) = GraphDirections.delegate.navRoute(route, enabled)
        /**
         * Passes no flag, so it relies on navRoute accepting a single argument, by a default or an
         * overload.
         */
        fun openAmount(route: NavRoute) = GraphDirections.delegate.navRoute(route)
        fun openTipsRequest(transaction: PaymentTransaction2) = GraphDirections.delegate.navRequest(transaction)
        /**
         * The flag defaults to false here, unlike openTipsAmount, whose flag defaults to true.
         */
        fun openByFlag(enabled: Boolean = false) = GraphDirections.delegate.navFlag(enabled)
        fun openKind(spec: ActionSpec? = null) = GraphDirections.delegate.navSpec(spec)

        fun openOptions(route: NavRoute, option: RouteOptions.Option, firstFlag: Boolean = true, secondFlag: Boolean = false, thirdFlag: Boolean = false) = GraphDirections.delegate.navOptions(route, option, firstFlag, secondFlag, thirdFlag)
        /**
         * Index defaults of -1 pass through as is; nothing here checks their range.
         */
        fun openWithOptions(route: NavRoute? = null, firstIndex: Int = -1, enabled: Boolean = false, secondIndex: Int = -1, thirdIndex: Int = -1) = GraphDirections.delegate.navWith(route, firstIndex, enabled, secondIndex, thirdIndex)
        fun openAt(firstIndex: Int = -1, secondIndex: Int = -1) = GraphDirections.delegate.navAt(firstIndex, secondIndex)
    }
}
