/*
 * Wraps fragment calls as function objects: each private class keeps its fragment and calls one of
 * its methods when invoked.
 */
package app.ui

@Suppress("unused")
internal class AmountFragment {
    private class DeferredStep(private val fragment: AmountFragment) : () -> Unit {
        override fun invoke() {
            fragment.resetAmount()
        }
    }

    private class FinishStep(private val fragment: AmountFragment) : () -> Unit {
        override fun invoke() {
            fragment.updateDisplay()
        }
    }
}
