/*
 * Forwards each view click to the static PaymentQrPresenter.onClick, passing the presenter
 * captured at construction and the clicked view, while updating static counters that all instances
 * share.
 */
package app.ui;

import android.view.View;

public final class ClickHandler implements View.OnClickListener {
    private static int state = 1;

    private static int lastValue;

    public final PaymentQrPresenter presenter;

    public ClickHandler(PaymentQrPresenter paymentQrPresenter) {
        this.presenter = paymentQrPresenter;
    }

    @Override
    public final void onClick(View view) {
        // Counter bookkeeping; an odd value deliberately faults after the work is done
        int next = state + 53;
        // With state at its starting value of 1, next is 54, so the even branch below is the one
        // taken.
        lastValue = next % 128;
        if (next % 2 != 0) {
            PaymentQrPresenter.onClick(this.presenter, view);
            int crash = 83 / 0;
        } else {
            PaymentQrPresenter.onClick(this.presenter, view);
        }
        // Here 1 + 23 gives 24, which is even, so the block below is skipped.
        next = state + 23;
        lastValue = next % 128;
        if (next % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }
}
