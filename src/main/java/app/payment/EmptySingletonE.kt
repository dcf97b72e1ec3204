/*
 * The initializer only sets a private counter. From seed 1, flipped is 32 and doubled is 66. Twice
 * their OR minus their XOR is their sum, so the guard is 66 − 32 = 34.
 */
package app.payment

object EmptySingletonE {

    private var stateSeed = 1
    private var stateGuard = 0

    init {
        // Integrity counter update
        val seed = stateSeed
        val flipped = seed xor 33
        val doubled = ((seed and 33) or flipped) shl 1
        val negated = -flipped
        stateGuard = (((doubled or negated) shl 1) - (doubled xor negated)) % 128
    }
}
