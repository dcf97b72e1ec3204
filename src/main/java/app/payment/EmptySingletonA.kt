/*
 * The initializer only sets a private counter. From seed 1 the sum is 1 + 119 = 120, which is
 * even, so the guard is 120 and nothing is thrown.
 */
package app.payment

object EmptySingletonA {

    private var stateSeed = 1
    private var stateGuard = 0

    init {
        // Integrity counter update
        val seed = stateSeed
        val sum = (seed and 119) + (seed or 119)
        stateGuard = sum % 128
        if (sum % 2 != 0) {
            throw NullPointerException()
        }
    }
}
