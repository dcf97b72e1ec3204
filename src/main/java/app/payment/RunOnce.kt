/*
 * Runs the action only while the shared flag is true and clears the flag before running it, so
 * every RunOnce sharing one flag runs its action once in total until the flag is set again.
 */
package app.payment

import kotlin.jvm.internal.Ref

internal class RunOnce(private val flag: Ref.BooleanRef, private val action: () -> Unit) : () -> Unit {
    companion object {
        // Rolling counters; their parity decides whether the flag is cleared
        private var stateB = 0
        private var stateA = 1
    }
    override fun invoke() {
        stateB = (stateA + 53) % 128
        runOnce()
        stateB = (stateA + 43) % 128
    }

    fun runOnce() {
        stateA = (stateB + 27) % 128
        if (flag.element) {
            stateB = (stateA + 47) % 128
            // stateA stays odd (it starts at 1 and is set to an even stateB plus 27), so stateB is
            // even here and the flag is cleared.
            if (stateB % 2 != 0) {
                flag.element = true
            } else {
                flag.element = false
            }
            action()
        }
        stateB = (stateA + 35) % 128
    }
}
