/*
 * Captures a CheckoutFragment and a Failure so that a later run() can pass both to
 * PaymentFailureHandler.reportFailure; a private static counter is updated around the call.
 */
package app.ui;

import com.cysafen.cbp.sps.sdk.common.Failure;

public final class FailureNotifier implements Runnable {
    private static int lastState;
    private static int currentState;
    public final CheckoutFragment handler;
    public final Failure failure;

    static {
        currentState = 1;
    }

    public FailureNotifier(CheckoutFragment handler, Failure failure) {
        this.handler = handler;
        this.failure = failure;
    }

    @Override
    public final void run() {
        // Equals lastState + 0x23, which is 35 since lastState is never assigned here.
        int next = (lastState ^ 0x23) + ((lastState & 0x23) << 1);
        currentState = next % 128;
        PaymentFailureHandler.reportFailure(this.handler, this.failure);

        int following = lastState + 69;
        currentState = following % 128;
        if (following % 2 == 0) {
            // always throws NullPointerException
            ((FailureNotifier) null).hashCode();
        }
    }
}
