/*
 * The initializer only sets a private counter. Seed 1 gives a sum of 0 + 21 = 21. Since inv(x)
 * plus twice x equals x − 1, the guard becomes 20.
 */
package app.payment

object EmptySingletonB {

    private var stateSeed = 1
    private var stateGuard = 0

    init {
        // Integrity counter update
        val seed = stateSeed
        val sum = (seed and 20) + (seed or 20)
        stateGuard = (sum.inv() + ((sum and 0.inv()) shl 1)) % 128
    }
}
