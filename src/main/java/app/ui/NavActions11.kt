/*
 * Holds a non-instantiable set of factory functions that each forward straight to the same-named
 * function on NavGraph.delegate and return the NavDirections it builds, passing defaulted
 * arguments such as -1 or true through unchanged. A private helper rebuilds a String from a char
 * array by running each pair through CharCipher2.decrypt with the four companion key chars.
 */
package app.ui

import androidx.navigation.NavDirections

/**
 * The private constructor means callers reach everything through the companion DirectionsFactory.
 */
class NavActions11 private constructor() {
    companion object DirectionsFactory {
        private var key3: Char = 0xC900.toChar()
        private var key1: Char = 0x554B.toChar()
        private var key2: Char = 0x47F9.toChar()
        private var key0: Char = 0x2897.toChar()

        fun fromDefault(): NavDirections =
            NavGraph.delegate.fromDefault()

        fun fromStart(): NavDirections =
            NavGraph.delegate.fromStart()

        fun fromSelf(): NavDirections =
            NavGraph.delegate.fromSelf()

        fun fromCurrent(): NavDirections =
            NavGraph.delegate.fromCurrent()

        fun fromLast(): NavDirections =
            NavGraph.delegate.fromLast()

        fun fromArguments(args: ActionSpec? = null): NavDirections =
            NavGraph.delegate.fromArguments(args)

        /**
         * The -1 defaults are not interpreted here; NavGraph.delegate decides what they mean.
         */
        fun fromIds(
            base: Int = -1,
            self: Int = -1,
        ): NavDirections =
            NavGraph.delegate.fromIds(base, self)

        fun fromLocation(location: NavTarget): NavDirections =
            NavGraph.delegate.fromLocation(location)

        fun fromRoute(route: NavRoute, inclusive: Boolean = true): NavDirections =
            NavGraph.delegate.fromRoute(route, inclusive)

        fun fromTarget(request: NavRoute): NavDirections =
            NavGraph.delegate.fromTarget(request)

        fun fromOptions(
            target: NavRoute? = null,
            flags: Int = -1,
            includeArgs: Boolean = false,
            first: Int = -1,
            second: Int = -1,
        ): NavDirections =
            NavGraph.delegate.fromOptions(target, flags, includeArgs, first, second)

        fun fromRequest(request: PaymentTransaction2?): NavDirections =
            NavGraph.delegate.fromRequest(request)

        fun fromFlag(flag: Boolean = true): NavDirections =
            NavGraph.delegate.fromFlag(flag)

        fun fromDetail(
            route: NavRoute,
            options: RouteDetail.Options,
            inclusive: Boolean = true,
            singleTop: Boolean = false,
            restore: Boolean = false,
        ): NavDirections =
            NavGraph.delegate.fromDetail(route, options, inclusive, singleTop, restore)

        // Decrypts an encoded string two chars at a time; the first decoded char holds the length.
        private fun decode(data: CharArray): String {
            // Working on a copy leaves the caller's array untouched while pairs are overwritten in
            // place.
            val view = data.copyOf()

            val chunkSize = 2
            // Indexing i + 1 requires an even length; for a size of 5, i reaches 4 and view[5]
            // throws.
            for (i in view.indices step chunkSize) {
                val block = charArrayOf(view[i], view[i + 1])
                CharCipher2.decrypt(block, key0, key1, key2, key3)
                view[i] = block[0]
                view[i + 1] = block[1]
            }

            // An empty array fails here on view[0]; with a decoded first char of code 3,
            // characters 1 to 3 are returned, so len must not exceed size minus one.
            val len = view[0].code
            return String(view, 1, len)
        }
    }
}
