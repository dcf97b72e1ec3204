/*
 * The initializer only sets a private counter. The value is 26, and (−1 shl 1) minus inv(26) is −2
 * + 27 = 25, which becomes the guard.
 */
package app.payment

object EmptySingletonD {

    private var stateSeed = 0
    private var stateGuard = 1

    init {
        // Integrity counter update
        val value = stateSeed + 27 - 1
        stateGuard = (((value or -1) shl 1) - value.inv()) % 128
    }
}
