/*
 * Function object that, when invoked, has the presenter it was given run sync.
 */
package app.ui

class SyncAction(
    private val presenter: PaymentQrPresenter
) : () -> Unit {
    override fun invoke() {
        dispatchUpdate()
    }

    fun dispatchUpdate() {
        presenter.sync()
    }
}
