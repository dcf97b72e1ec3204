/*
 * Wraps a lambda as a function value whose invoke delegates to runCallback.
 */
package app.ui

/** Runs the wrapped callback. */
class CallbackRunner(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        runCallback()
    }

    fun runCallback() {
        callback()
    }
}
