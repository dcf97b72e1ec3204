/*
 * A parameterless task that calls resetPayment on the fragment it holds each time it is invoked.
 */
package app.ui

internal class StartAnimationTask(private val fragment: PosFragment) : () -> Unit {
    override fun invoke() {
        fragment.resetPayment()
    }
}
