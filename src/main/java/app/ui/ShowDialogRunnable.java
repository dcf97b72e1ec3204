/*
 * Runnable that passes its stored UiEvent and RefundAuthenticationFragment to
 * RefundResultObserver.handleEvent when run, so the event is handled on whatever thread runs it.
 * Its counter update modulo 128 only selects a branch.
 */
package app.ui;

public final class ShowDialogRunnable implements Runnable {
    private static int cursor;
    private static int lastCursor = 1;
    public final RefundAuthenticationFragment action;
    public final UiEvent dialog;

    public ShowDialogRunnable(UiEvent uiEvent, RefundAuthenticationFragment refundAuthenticationFragment) {
        // The field named dialog holds the UiEvent and action holds the fragment, and handleEvent
        // receives them in that order.
        this.dialog = uiEvent;
        this.action = refundAuthenticationFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = cursor + 97;
        lastCursor = i % 128;
        RefundResultObserver.handleEvent(this.dialog, this.action);
        if (i % 2 == 0) {
            Object obj = null;
            obj.hashCode();
        }
    }
}
