/*
 * Builds androidx NavDirections values by passing every call straight to NavGraphDirections; no
 * state is kept, so calls may come in any order.
 */
package app.ui

import androidx.navigation.NavDirections

// Actions of this screen; each one forwards to the matching action of the global graph.
class NavActions7 private constructor() {

    /**
     * The private constructor leaves this companion as the only entry point, reached as
     * NavActions7.forEntry(...) or through the ActionBuilder name.
     */
    companion object ActionBuilder {

        fun forEntry(ref: NavTarget): NavDirections =
            NavGraphDirections.actionGlobalTransition(ref)

        /**
         * Leaving out flag sends false to the verification action.
         */
        fun forTarget(target: NavRoute, flag: Boolean = false): NavDirections =
            NavGraphDirections.actionGlobalVerification(target, flag)

        /**
         * A null request is forwarded unchanged; this method adds no check.
         */
        fun forRequest(request: PaymentTransaction2?): NavDirections =
            NavGraphDirections.actionGlobalCompletion(request)

        fun createDefault(): NavDirections =
            NavGraphDirections.actionGlobalHome()

        fun createFallback(): NavDirections =
            NavGraphDirections.actionGlobalLogin()

        fun createEmpty(): NavDirections =
            NavGraphDirections.actionGlobalCleanup()

        fun createNoArgs(): NavDirections =
            NavGraphDirections.actionGlobalSettings()

        fun createLegacy(): NavDirections =
            NavGraphDirections.actionGlobalLoading()

        /**
         * Each omitted id is sent as -1, so createForIds(5) yields actionGlobalDetails(5, -1).
         */
        fun createForIds(first: Int = -1, second: Int = -1): NavDirections =
            NavGraphDirections.actionGlobalDetails(first, second)

        fun createForUnit(unit: NavRoute): NavDirections =
            NavGraphDirections.actionGlobalScanner(unit)

        /**
         * Arguments keep their order, with flag between firstArg and secondArg;
         * createWithOptions(firstArg = 3) sends null, 3, false, -1, -1.
         */
        fun createWithOptions(
            target: NavRoute? = null,
            firstArg: Int = -1,
            flag: Boolean = false,
            secondArg: Int = -1,
            thirdArg: Int = -1
        ): NavDirections =
            NavGraphDirections.actionGlobalReceipt(target, firstArg, flag, secondArg, thirdArg)

        fun createForFlag(flag: Boolean = false): NavDirections =
            NavGraphDirections.actionGlobalResult(flag)

        /**
         * With no spec, null reaches actionGlobalDynamic.
         */
        fun createForBundle(spec: ActionSpec? = null): NavDirections =
            NavGraphDirections.actionGlobalDynamic(spec)

        /**
         * Target and options have no defaults and must always be given; the three flags default to
         * false.
         */
        fun createWithArguments(
            target: NavRoute,
            options: NavigationSettings.Options,
            firstFlag: Boolean = false,
            secondFlag: Boolean = false,
            thirdFlag: Boolean = false
        ): NavDirections =
            NavGraphDirections.actionGlobalComplex(target, options, firstFlag, secondFlag, thirdFlag)
    }
}
