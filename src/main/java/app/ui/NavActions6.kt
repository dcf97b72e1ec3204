/*
 * Exposes a set of factory methods for building NavDirections, reached through the companion
 * without an instance. Every method but the last forwards its arguments unchanged to
 * AppNavGraph.delegate and returns what that object builds, so routing and argument handling live
 * there. The last builds an ActionOnlyNavDirections from a fixed action id in R. No call order or
 * shared state is involved.
 */
package app.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.cysafen.cbp.sps.app.R

/**
 * The private constructor blocks instantiation, so callers use the companion members directly, for
 * example NavActions6.retryDirections().
 */
class NavActions6 private constructor() {

    /**
     * Builds navigation directions, mostly by delegating to [AppNavGraph].
     */
    companion object NavActionFactory {
        /**
         * All three flags default to false, so a call passing only target and userName forwards
         * false for each of them.
         */
        fun fullDirections(target: NavRoute, userName: AppNavOptions.Options, includeEmail: Boolean = false, includePhone: Boolean = false, requiresIdCheck: Boolean = false): NavDirections =
            AppNavGraph.delegate.fullDirections(target, userName, includeEmail, includePhone, requiresIdCheck)
        fun defaultDirections(): NavDirections =
            AppNavGraph.delegate.defaultDirections()
        fun nextDirections(): NavDirections =
            AppNavGraph.delegate.nextDirections()
        fun plainDirections(): NavDirections =
            AppNavGraph.delegate.plainDirections()
        fun toggledDirections(includePhone: Boolean = false): NavDirections =
            AppNavGraph.delegate.toggledDirections(includePhone)
        /**
         * The Int parameters default to -1 and target defaults to null. These defaults are passed
         * through as they are, so the delegate alone decides what -1 or null means.
         */
        fun directionsWithOptions(target: NavRoute? = null, userName: Int = -1, prepareNfcScanning: Boolean = false, validateCard: Int = -1, isPhysicalCardEnrollment: Int = -1): NavDirections =
            AppNavGraph.delegate.directionsWithOptions(target, userName, prepareNfcScanning, validateCard, isPhysicalCardEnrollment)
        fun directionsForTarget(source: NavRoute): NavDirections =
            AppNavGraph.delegate.directionsForTarget(source)
        fun directionsByIndex(workingKeysArrayIndex: Int = -1, isPrepaidCardEnrollment: Int = -1): NavDirections =
            AppNavGraph.delegate.directionsByIndex(workingKeysArrayIndex, isPrepaidCardEnrollment)
        fun retryDirections(): NavDirections =
            AppNavGraph.delegate.retryDirections()
        fun fallbackDirections(): NavDirections =
            AppNavGraph.delegate.fallbackDirections()
        fun directionsById(paymentResult: PaymentTransaction2?): NavDirections =
            AppNavGraph.delegate.directionsById(paymentResult)
        fun directionsWithArgument(argument: DirectionsArgument? = null): NavDirections =
            AppNavGraph.delegate.directionsWithArgument(argument)
        /**
         * Unlike the other flags in this factory, deliveryServiceInstance defaults to true.
         */
        fun directionsWithFlag(transactionId: NavRoute, deliveryServiceInstance: Boolean = true): NavDirections =
            AppNavGraph.delegate.directionsWithFlag(transactionId, deliveryServiceInstance)
        fun directionsFromArgs(delegate: NavTarget): NavDirections =
            AppNavGraph.delegate.directionsFromArgs(delegate)
        /**
         * This is the only method that skips the delegate, and the directions it returns carry no
         * arguments.
         */
        fun loginResetDirections(): NavDirections = ActionOnlyNavDirections(R.id.action_settingsAccountLoginParamsFragment_to_settingsAccountLoginResetFragment)
    }
}
