/*
 * Exposes the flow's cancel notification as a plain no-argument function.
 */
package app.ui

class DrainQueue(private val flow: PaymentFlow) : () -> Unit {

    override fun invoke() {
        drainQueue()
    }

    fun drainQueue() {
        flow.listener?.onCancel()
    }
}
