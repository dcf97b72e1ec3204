/*
 * Forwards each navigation request unchanged to NavDirectionsSource, and the private constructor
 * leaves only the companion methods for callers.
 */
package app.ui

import androidx.navigation.NavDirections

class NavActions5 private constructor() {

    companion object ActionFactory {

        fun resolve(target: NavTarget): NavDirections {
            return NavDirectionsSource.resolve(target)
        }

        fun resolveDefault(): NavDirections {
            return NavDirectionsSource.resolveDefault()
        }

        /**
         * Passes only straight through as resolveAlternate's argument, using false when the caller
         * omits it.
         */
        fun resolveFlagged(only: Boolean = false): NavDirections {
            return NavDirectionsSource.resolveAlternate(only)
        }
    }
}
