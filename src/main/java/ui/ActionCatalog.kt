/*
 * Every function here forwards its arguments unchanged, in the same order, to the
 * NavigationActions function of the same name and returns that result. The class keeps no state
 * and needs no call order. Its constructor is private, so callers reach these functions through
 * the companion.
 */
package ui

import androidx.navigation.NavDirections

/** Builds preconfigured [NavDirections] by delegating to [NavigationActions]. */
class ActionCatalog private constructor() {

    /**
     * Being a named companion, these functions are called as ActionCatalog.actionById(...) or
     * through ActionCatalog.ActionFactory.
     */
    companion object ActionFactory {

        fun actionById(layoutId: NavTarget): NavDirections {
            val action = NavigationActions.actionById(layoutId)
            return action
        }

        fun actionForObject(route: NavRoute): NavDirections {
            return NavigationActions.actionForObject(route)
        }

        /**
         * The reload default is true here, while actionWithOptions defaults it to false.
         */
        fun actionByFlag(route: NavRoute, reload: Boolean = true): NavDirections {
            return NavigationActions.actionByFlag(route, reload)
        }

        fun actionRoot(): NavDirections {
            return NavigationActions.actionRoot()
        }

        fun actionPrimary(): NavDirections {
            return NavigationActions.actionPrimary()
        }

        fun actionAlternate(): NavDirections {
            return NavigationActions.actionAlternate()
        }

        fun actionSecondary(): NavDirections {
            return NavigationActions.actionSecondary()
        }

        fun actionDefault(): NavDirections {
            return NavigationActions.actionDefault()
        }

        fun actionByItem(item: PaymentTransaction): NavDirections {
            return NavigationActions.actionByItem(item)
        }

        /**
         * Both ids default to -1 and are passed on as given, so any meaning of -1 lies in
         * NavigationActions.
         */
        fun actionByRange(
            startId: Int = -1,
            exitId: Int = -1,
        ): NavDirections {
            return NavigationActions.actionByRange(startId, exitId)
        }

        fun actionForToggle(show: Boolean = false): NavDirections {
            return NavigationActions.actionForToggle(show)
        }

        /**
         * A null spec, the default, is forwarded as null.
         */
        fun actionForResult(spec: ActionSpec? = null): NavDirections {
            return NavigationActions.actionForResult(spec)
        }

        /**
         * Every parameter is optional, so calling with no arguments sends null, -1, false, -1, -1.
         */
        fun actionWithOptions(
            route: NavRoute? = null,
            targetId: Int = -1,
            reload: Boolean = false,
            enterAnim: Int = -1,
            exitAnim: Int = -1,
        ): NavDirections {
            return NavigationActions.actionWithOptions(route, targetId, reload, enterAnim, exitAnim)
        }

        /**
         * The route and options must be given, while fromDeepLink and fromSystem default to false.
         */
        fun actionWithFlags(
            route: NavRoute,
            options: NavConfig.Options,
            reload: Boolean = true,
            fromDeepLink: Boolean = false,
            fromSystem: Boolean = false,
        ): NavDirections {
            return NavigationActions.actionWithFlags(route, options, reload, fromDeepLink, fromSystem)
        }
    }

}
