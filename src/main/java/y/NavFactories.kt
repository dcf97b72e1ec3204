/*
 * Exposes factory calls that each pass their arguments unchanged to DirectionsProvider and return
 * the NavDirections it builds. Default values for optional arguments are set here, before the
 * provider is called. A private helper turns an encoded char array into a string using four key
 * chars held in the companion.
 */
package y

import androidx.navigation.NavDirections

/**
 * The private constructor leaves the companion's methods as the only entry points, called as
 * NavFactories.fromHome() and so on.
 */
class NavFactories private constructor() {
    companion object NavFactory {
        /**
         * The four keys are passed to CharCipher2.decode in the order keyD, keyB, keyA, keyC, not
         * in their declared order.
         */
        private val keyA = '\u2e13'
        private val keyB = '\u7c2b'
        private val keyC = '\u7c3a'
        private val keyD = '\u8aab'

        fun fromAction(target: NavTarget): NavDirections{
            return DirectionsProvider.byRef(target)
        }
        fun fromTarget(transaction: PaymentTransaction2?): NavDirections{
            return DirectionsProvider.byTransaction(transaction)
        }
        fun fromDefaultRoute(): NavDirections{
            return DirectionsProvider.defaultRoute()
        }
        fun fromHome(): NavDirections{
            return DirectionsProvider.home()
        }
        fun fromLatest(): NavDirections{
            return DirectionsProvider.latest()
        }
        fun fromRoot(): NavDirections{
            return DirectionsProvider.root()
        }
        fun fromFlag(flag: Boolean = false): NavDirections{
            return DirectionsProvider.byFlag(flag)
        }
        fun fromDefaults(): NavDirections{
            return DirectionsProvider.defaults()
        }
        /**
         * When the caller omits them, both ids are forwarded as -1.
         */
        fun fromIds(idA: Int = -1, idB: Int = -1): NavDirections{
            return DirectionsProvider.byIds(idA, idB)
        }
        fun fromSpecOnly(route: NavRoute): NavDirections{
            return DirectionsProvider.bySpec(route)
        }
        /**
         * Unlike fromFlag, the flag here defaults to true; fromSpecOnly calls the provider's
         * one-argument bySpec instead.
         */
        fun fromSpec(route: NavRoute, flag: Boolean = true): NavDirections{
            return DirectionsProvider.bySpec(route, flag)
        }

        fun fromBuilder(spec: ActionSpec? = null): NavDirections{
            return DirectionsProvider.byBuilder(spec)
        }
        fun fromSpecWithOptions(route: NavRoute?=null, idA: Int = -1, flag: Boolean = false, idB: Int = -1, idC: Int = -1): NavDirections{
            return DirectionsProvider.bySpecWithOptions(route, idA, flag, idB, idC)
        }
        fun fromSpecAndArgs(route: NavRoute, options: RouteOptions.Config, flag: Boolean = true, flag2: Boolean = false, flag3: Boolean = false): NavDirections{
            return DirectionsProvider.bySpecAndArgs(route, options, flag, flag2, flag3)
        }

        // Decodes the chars pairwise; the first decoded char holds the length of the result.
        private fun decodeChars(chars: CharArray): String {
            // The loop reads chars[i + 1], so the input size must be even.
            val chars2 = CharArray(chars.size)
            // A two-char scratch buffer reused on each pass; the decoded pair is read back from it
            // after CharCipher2.decode, whose return value is ignored.
            val charArray = CharArray(2)
            var i = 0
            while (i < chars.size) {
                charArray[0] = chars[i]
                charArray[1] = chars[i + 1]
                CharCipher2.decode(charArray, keyD, keyB, keyA, keyC)
                chars2[i] = charArray[0]
                chars2[i + 1] = charArray[1]
                i += 2
            }
            // For example, if slot 0 decodes to code 5, the result is slots 1 to 5; a length above
            // size - 1 makes the String constructor throw.
            val length = chars2[0].code
            return String(chars2, 1, length)
        }
    }
}
