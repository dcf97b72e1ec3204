/*
 * Runnable that, when run, calls the static PaymentQrPresenter.dismiss on the presenter captured
 * at construction, updating the shared counters before and after the call.
 */
package app.ui;

public final class DismissTask implements Runnable {
    public final PaymentQrPresenter target;

    public DismissTask(PaymentQrPresenter paymentQrPresenter) {
        this.target = paymentQrPresenter;
    }

    private static int guardA = 1;
    private static int guardB = 0;

    @Override
    public final void run() {
        int i = guardA;
        int i2 = (i & 47) + (i | 47);
        guardB = i2 % 128;
        int i3 = i2 % 2;
        PaymentQrPresenter.dismiss(this.target);
        int i4 = guardA + 72 - 1;
        guardB = i4 % 128;
        if (i4 % 2 != 0) {
            int i5 = 22 / 0;
        }
    }
}
