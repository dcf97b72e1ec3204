/*
 * Forwards every request for NavDirections to DirectionsProvider; the private constructor leaves
 * only these companion functions usable.
 */
package app.ui

import androidx.navigation.NavDirections

class DirectionsHolder private constructor() {

    companion object {

        fun createFor(target: NavTarget):NavDirections {
            return DirectionsProvider.createFor(target)
        }

        fun createDefault()= DirectionsProvider.createDefault()
        /**
         * Omitting the flag passes false through to DirectionsProvider.create.
         */
        fun create(target: Boolean = false) = DirectionsProvider.create(target)

    }
}
