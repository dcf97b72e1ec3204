/*
 * Singleton whose initializer sets its private stateB counter to stateA + 29, which gives 30.
 */
package app.payment

object SettingsHolder {
    private var stateB = 0

    private var stateA = 1

    init {
        val flipped = (stateA and 29.inv()) or (stateA.inv() and 29)
        val doubled = -(-((stateA and 29) shl 1))
        stateB = (((flipped or doubled) shl 1) - (doubled xor flipped)) % 128
    }
}
