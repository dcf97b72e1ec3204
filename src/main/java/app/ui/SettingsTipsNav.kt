package app.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.cysafen.cbp.sps.app.R

/** Encapsulates navigation actions for the settings/tips feature. */
class SettingsTipsNav private constructor() {

    /** Directions leaving the tips settings screen; global actions delegate to [GlobalDirections]. */
    companion object Actions {
        /** Creates [NavDirections] targeting the unit sub-fragment. */
        fun toUnitFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_settingsTipsFragment_to_settingsTipsUnitFragment)

        /** Builds [NavDirections] for the given target. */
        fun toUnitArgs(target: NavTarget): NavDirections =
            GlobalDirections.toUnitArgs(target)


        /** Builds [NavDirections] for the given route. */
        fun toTipsArgs(route: NavRoute): NavDirections =
            GlobalDirections.toTipsArgs(route)
        /** Creates [NavDirections] targeting the amount sub-fragment. */
        fun toAmountFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_settingsTipsFragment_to_settingsTipsAmountFragment)

        /** Builds [NavDirections] carrying the payment transaction. */
        fun toAmountArgs(transaction: PaymentTransaction2?): NavDirections =
            GlobalDirections.toAmountArgs(transaction)

        /** Builds [NavDirections] carrying the given flag. */
        fun toFlag(includeCriticalFlag: Boolean = false): NavDirections =
            GlobalDirections.toFlag(includeCriticalFlag)

        /** Builds [NavDirections] for summary navigation. */
        fun toSummary(): NavDirections =
            GlobalDirections.toSummary()

        /** Builds [NavDirections] for overview navigation. */
        fun toOverview(): NavDirections =
            GlobalDirections.toOverview()

        /** Builds [NavDirections] for home navigation. */
        fun toHome(): NavDirections =
            GlobalDirections.toHome()

        /** Builds [NavDirections] for fragment navigation. */
        fun toFragment(): NavDirections =
            GlobalDirections.toFragment()

        /** Builds [NavDirections] for root navigation. */
        fun toRoot(): NavDirections =
            GlobalDirections.toRoot()

        /** Builds [NavDirections] for payment navigation. */
        fun toPayment(spec: ActionSpec? = null): NavDirections =
            GlobalDirections.toPayment(spec)

        /** Builds [NavDirections] from two raw ids. */
        fun toActionIds(actionId: Int = -1, graphId: Int = -1): NavDirections =
            GlobalDirections.toActionIds(actionId, graphId)

        /** Builds [NavDirections] for a route with an optional flag. */
        fun navigate(route: NavRoute, includeCriticalFlag: Boolean = true): NavDirections =
            GlobalDirections.navigate(route, includeCriticalFlag)

        /** Builds [NavDirections] for a route with additional ids and a flag. */
        fun navigateWithOptions(
            route: NavRoute? = null,
            targetNodeId: Int = -1,
            isInCoreGraph: Boolean = false,
            resultKey: Int = -1,
            actionId: Int = -1,
        ): NavDirections =
            GlobalDirections.navigateWithOptions(
                route,
                targetNodeId,
                isInCoreGraph,
                resultKey,
                actionId
            )

        /** Builds [NavDirections] for a route with options and three flags. */
        fun navigateFull(
            route: NavRoute,
            options: RouteConfig.Options,
            includeCriticalFlag: Boolean = true,
            useNodeId: Boolean = true,
            sanitizeCritical: Boolean = false,
        ): NavDirections = GlobalDirections.navigateFull(
            route,
            options,
            includeCriticalFlag,
            useNodeId,
            sanitizeCritical
        )
    }
}
