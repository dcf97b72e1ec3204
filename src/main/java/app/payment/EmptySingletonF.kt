/*
 * The initializer only sets a private counter. From seed 0 the sum is 65, which is odd, so no
 * exception is thrown and the guard becomes 65.
 */
package app.payment

object EmptySingletonF {

    private var stateSeed = 0
    private var stateGuard = 1

    init {
        // Integrity counter update
        val seed = stateSeed
        val sum = (seed and 65) + (seed or 65)
        stateGuard = sum % 128
        if (sum % 2 == 0) {
            throw NullPointerException()
        }
    }
}
