/*
 * A function object that resets CurrencyLookup's shared state each time it is invoked.
 */
package app.payment

internal object ResetAction : () -> Unit {

    override fun invoke() {
        resetState()
    }

    fun resetState() {
        CurrencyLookup.reset()
    }
}
