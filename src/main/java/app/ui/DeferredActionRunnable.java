/*
 * Runnable that captures a CheckoutFragment, a NavRoute and an Item, and passes all three to the
 * static CheckoutFragmentHelper.dispatch method when run.
 */
package app.ui;

public final class DeferredActionRunnable implements Runnable {
    public final CheckoutFragment dialogActions;

    public final NavRoute viewState;

    public final Item callback;

    public DeferredActionRunnable(CheckoutFragment checkoutFragment, NavRoute navRouteVar, Item itemVar) {
        this.dialogActions = checkoutFragment;
        this.viewState = navRouteVar;
        this.callback = itemVar;
    }

    /**
     * The call takes no arguments, so everything it needs is fixed at construction.
     */
    @Override
    public final void run() {
        CheckoutFragmentHelper.dispatch(this.dialogActions, this.viewState, this.callback);
    }
}
