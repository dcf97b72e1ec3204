/*
 * Builds NavDirections for the account settings screens, without keeping any state. Three actions
 * wrap a fixed action id from R in ActionOnlyNavDirections, which carries no arguments. The rest
 * pass their arguments unchanged to SettingsGraphDirections.actionDelegate and return what it
 * builds. The constructor is private, so every call goes through the companion object.
 */
package app.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.cysafen.cbp.sps.app.R

class SettingsNavigation private constructor() {

    /**
     * Kotlin callers can write SettingsNavigation.someAction() or name the companion as
     * SettingsNavigation.AccountSettingsNavigator; Java callers reach it through the
     * AccountSettingsNavigator field.
     */
    companion object AccountSettingsNavigator {

        /**
         * The returned directions carry an empty argument bundle, and NavController.navigate fails
         * if the current destination cannot reach this action id.
         */
        fun actionSettingsAccountFragmentToSettingsAccountLoginParamsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_settingsAccountFragment_to_settingsAccountLoginParamsFragment)

        fun actionSettingsAccountFragmentToSettingsAccountStoreFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_settingsAccountFragment_to_settingsAccountStoreFragment)

        fun actionSettingsAccountFragmentToSettingsAccountAppFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_settingsAccountFragment_to_settingsAccountAppFragment)

        // The remaining actions are inherited from the parent graph and delegate to it.

        fun setActionDelegate(target: NavTarget): NavDirections =
            SettingsGraphDirections.actionDelegate.settings(target)

        /**
         * The default for flag is true here, but false in flaggedDirections and
         * buildAccountDirections, so leaving the flag out has a different effect in each.
         */
        fun accountDirections(route: NavRoute, flag: Boolean = true): NavDirections =
            SettingsGraphDirections.actionDelegate.account(route, flag)

        fun storeTargetDirections(transaction: PaymentTransaction2?): NavDirections =
            SettingsGraphDirections.actionDelegate.storeTarget(transaction)

        fun openSettingsDirections(): NavDirections =
            SettingsGraphDirections.actionDelegate.openSettings()

        fun nextDirections(): NavDirections =
            SettingsGraphDirections.actionDelegate.next()

        /**
         * Leaving out an index sends -1 to the delegate; this method does not check the values.
         */
        fun indexedDirections(first: Int = -1, second: Int = -1): NavDirections =
            SettingsGraphDirections.actionDelegate.indexed(first, second)

        /**
         * Every parameter has a default, so a call with no arguments sends a null route, -1 for
         * each number and false.
         */
        fun buildAccountDirections(
            route: NavRoute? = null,
            value: Int = -1,
            flag: Boolean = false,
            first: Int = -1,
            second: Int = -1
        ): NavDirections =
            SettingsGraphDirections.actionDelegate.buildAccount(route, value, flag, first, second)

        fun flaggedDirections(flag: Boolean = false): NavDirections =
            SettingsGraphDirections.actionDelegate.flagged(flag)

        fun previousDirections(): NavDirections =
            SettingsGraphDirections.actionDelegate.previous()

        fun pendingDirections(): NavDirections =
            SettingsGraphDirections.actionDelegate.pending()

        fun accountLinkDirections(route: NavRoute): NavDirections =
            SettingsGraphDirections.actionDelegate.accountLink(route)

        fun appTargetDirections(spec: ActionSpec? = null): NavDirections =
            SettingsGraphDirections.actionDelegate.appTarget(spec)

        /**
         * Only route and params are required; the three flags default to true, false and false in
         * that order.
         */
        fun buildParamsDirections(
            route: NavRoute,
            params: AccountParams.ActionParams,
            flag: Boolean = true,
            otherFlag: Boolean = false,
            lastFlag: Boolean = false
        ): NavDirections =
            SettingsGraphDirections.actionDelegate.buildParams(route, params, flag, otherFlag, lastFlag)

        fun reset(): NavDirections =
            SettingsGraphDirections.actionDelegate.reset()
    }
}
