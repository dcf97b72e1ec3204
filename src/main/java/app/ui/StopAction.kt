/*
 * Singleton function object whose invocation calls stop, whose body is empty, so invoking it does
 * nothing.
 */
package app.ui

object StopAction : () -> Unit {
    override fun invoke() {
        stop()
    }
    fun stop() {
    }
}
