/*
 * The initializer only sets a private counter. From seed 0, masked is 0 and merged is 25, so the
 * result is 50 − 25 = 25. Because that is odd, the throw is skipped and the guard becomes 25.
 */
package app.payment

object EmptySingletonC {

    private var stateSeed = 0
    private var stateGuard = 1

    init {
        // Integrity counter update
        val seed = stateSeed
        val masked = seed and 25
        val merged = -(-((seed xor 25) or masked))
        val result = ((masked or merged) shl 1) - (merged xor masked)
        stateGuard = result % 128
        if (result % 2 == 0) {
            throw NullPointerException()
        }
    }
}
