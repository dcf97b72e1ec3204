/*
 * Singleton function object whose invocation calls reset, which has an empty body, so invoking it
 * has no effect.
 */
package app.ui

object ResetAction : () -> Unit {
    override fun invoke() {
        reset()
    }
    fun reset() {
    }
}
