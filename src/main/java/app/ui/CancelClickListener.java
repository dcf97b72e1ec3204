/*
 * Routes a click to PaymentQrPresenter.handleClick for the stored presenter, choosing between two
 * branches by the parity of a counter.
 */
package app.ui;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
    private static int savedState;
    private static int nextState = 1;
    public final PaymentQrPresenter target;

    public CancelClickListener(PaymentQrPresenter paymentQrPresenter) {
        this.target = paymentQrPresenter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        // savedState stays 0, so value is always 97, which is odd. The even branch is skipped and
        // handleClick runs once, through the final call.
        int value = savedState + 97;
        nextState = value % 128;
        if (value % 2 == 0) {
            PaymentQrPresenter.handleClick(this.target, it);
            // Deliberately fails with an ArithmeticException on this branch
            int result = 8 / 0;
            return;
        }
        PaymentQrPresenter.handleClick(this.target, it);
    }
}
