/*
 * Runnable that, when run, calls the static PaymentQrPresenter.refresh on the presenter it was
 * constructed with, after stepping the shared counters.
 */
package app.ui;

public final class RefreshTask implements Runnable {
    public final PaymentQrPresenter target;

    public RefreshTask(PaymentQrPresenter paymentQrPresenter) {
        this.target = paymentQrPresenter;
    }

    private static int guardA = 1;
    private static int guardB = 0;


    @Override
    public final void run() {
        int i = guardB;
        int i2 = ((i ^ 78) + ((i & 78) << 1)) - 1;
        int i3 = i2 % 128;
        guardA = i3;
        boolean z = (i2 % 2) == 0;
        PaymentQrPresenter.refresh(this.target);
        if (z) {
            throw null;
        }
    }
}
