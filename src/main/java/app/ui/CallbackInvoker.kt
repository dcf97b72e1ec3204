/*
 * Adapts a stored lambda to a function type; invoke forwards to invokeCallback.
 */
package app.ui

/** Runs the wrapped callback. */
class CallbackInvoker(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        invokeCallback()
    }

    fun invokeCallback() {
        callback()
    }
}
