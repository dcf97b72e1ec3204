/*
 * Exposes navigation actions as NavDirections by forwarding each call, with its arguments
 * unchanged, to a matching NavGraph function. No state is kept and no call order is needed;
 * callers reach the functions through the companion object ActionFactory.
 */
package app.ui

/**
 * The private constructor leaves the companion object as the only way to use these functions.
 */
class NavActions4 private constructor() {

    companion object ActionFactory {

        fun navigateDefault(): androidx.navigation.NavDirections {
            return NavGraph.getDefaultAction()
        }

        fun navigateFromArgs(args: ui.NavRequest): androidx.navigation.NavDirections {
            return NavGraph.fromRequest(args)
        }

        fun navigateTo(target: ui.NavTarget?): androidx.navigation.NavDirections {
            return NavGraph.navigateTo(target)
        }

        fun navigateForward(): androidx.navigation.NavDirections {
            return NavGraph.forward()
        }

        fun navigateBack(): androidx.navigation.NavDirections {
            return NavGraph.back()
        }

        fun navigatePrevious(): androidx.navigation.NavDirections {
            return NavGraph.previous()
        }

        fun navigateUp(): androidx.navigation.NavDirections {
            return NavGraph.up()
        }

        /**
         * Shares the NavGraph function name with navigateToRoute below, which passes a nullable
         * ActionSpec instead of a NavRoute.
         */
        fun navigateToTarget(target: app.ui.NavRoute): androidx.navigation.NavDirections {
            return NavGraph.navigateToRoute(target)
        }

        fun navigateWith(target: app.ui.NavRoute, flag: Boolean = true): androidx.navigation.NavDirections {
            return NavGraph.navigateWith(target, flag)
        }

        /**
         * The three unnamed Boolean flags keep their positions, so a, b and c reach NavGraph in
         * that order.
         */
        fun navigateWithOptions(target: app.ui.NavRoute, options: ui.NavSettings.Options, a: Boolean = true, b: Boolean = false, c: Boolean = false): androidx.navigation.NavDirections {
            val dir = NavGraph.navigateWithOptions(target, options, a, b, c)
            return dir
        }

        fun navigateToRoute(spec: app.ui.ActionSpec? = null): androidx.navigation.NavDirections {
            return NavGraph.navigateToRoute(spec)
        }

        fun navigateIf(flag: Boolean = false): androidx.navigation.NavDirections {
            return NavGraph.navigateIf(flag)
        }

        /**
         * Defaults of -1 and null are passed through as they are; any meaning they carry is
         * decided inside NavGraph.buildAction.
         */
        fun buildAction(route: app.ui.NavRoute? = null, action: Int = -1, flag: Boolean = false, adIndex: Int = -1, extraId: Int = -1): androidx.navigation.NavDirections {
            return NavGraph.buildAction(route, action, flag, adIndex, extraId)
        }

        fun resolveAction(code: Int = -1, index: Int = -1): androidx.navigation.NavDirections {
            return NavGraph.resolveAction(code, index)
        }
    }
}
