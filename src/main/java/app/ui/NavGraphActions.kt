/*
 * Gathers the app's navigation actions behind one static entry point. The private constructor
 * blocks instances, so callers use the companion's functions. Every function except the
 * tips-amount one forwards its arguments unchanged to NavActionsDelegate and returns whatever that
 * delegate builds.
 */
package app.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.cysafen.cbp.sps.app.R

class NavGraphActions private constructor() {
  companion object ActionFactory {

    /**
     * Built here instead of through the delegate: ActionOnlyNavDirections carries just the action
     * id with an empty argument bundle.
     */
    fun tipsAmountAction(): NavDirections = ActionOnlyNavDirections(R.id.action_to_tips_amount)

    fun actionForTarget(
      target: NavTarget
    ) = NavActionsDelegate.navigateTarget(target)

    fun actionForArgs(
      route: NavRoute, flag: Boolean = false
    ) = NavActionsDelegate.navigateArgs(route, flag)

    fun actionForRoute(
      request: NavRequest?
    ) = NavActionsDelegate.navigateRequest(request)

    fun noArgAction() = NavActionsDelegate.navigateNoArgs()

    fun fallbackAction() = NavActionsDelegate.navigateTips()

    /**
     * When a caller omits either id it defaults to -1.
     */
    fun actionForIds(
      firstId: Int = -1, secondId: Int = -1
    ) = NavActionsDelegate.navigateIds(firstId, secondId)

    fun altAction() = NavActionsDelegate.navigateAlt()

    fun actionForFlag(
      flag: Boolean = false
    ) = NavActionsDelegate.navigateFlag(flag)

    fun simpleAction() = NavActionsDelegate.navigateSimple()

    fun resultAction() = NavActionsDelegate.navigateResult()

    fun titledAction(
      route: NavRoute
    ) = NavActionsDelegate.navigateRoute(route)

    fun actionForBundle(
      spec: ActionSpec? = null
    ) = NavActionsDelegate.navigateBundle(spec)

    /**
     * Named arguments let callers pass any subset: omitted ids become -1, the route null and the
     * flag false.
     */
    fun actionWithFlags(
      route: NavRoute? = null, firstId: Int = -1, flag: Boolean = false,
      secondId: Int = -1, thirdId: Int = -1
    ) = NavActionsDelegate.navigateFlags(route, firstId, flag, secondId, thirdId)

    /**
     * Unlike the other flagged actions, the first flag defaults to true here.
     */
    fun actionWithParams(
      route: NavRoute, params: NavModels.NavParams,
      flag: Boolean = true, secondFlag: Boolean = false, thirdFlag: Boolean = false
    ) = NavActionsDelegate.navigateParams(route, params, flag, secondFlag, thirdFlag)
  }
}
