/*
 * Holds a CheckoutFragment and a value until run() passes both to
 * PaymentFailureHandler.reportOutcome, with private static counters updated around the call.
 */
package app.ui;

public final class ValueDispatcher implements Runnable {
    public final CheckoutFragment handler;
    public final Object value;
    private static int currentState;
    private static int lastState;

    static {
        currentState = 1;
        lastState = 0;
    }

    public ValueDispatcher(CheckoutFragment handler, Object value) {
        this.handler = handler;
        this.value = value;
    }

    @Override
    public final void run() {
        int masked = currentState & 0x59;
        // Equals currentState + 0x59; currentState is only ever 1, so next is 90 and the else
        // branch runs.
        int next = masked + (currentState | 0x59);
        lastState = next % 128;

        if (next % 2 != 0) {
            PaymentFailureHandler.reportOutcome(this.handler, this.value);
            // always throws NullPointerException
            int trap = ((Object[]) null).length;
        } else {
            PaymentFailureHandler.reportOutcome(this.handler, this.value);
        }

        // With currentState 1 this is 0 + 57, so lastState ends at 56.
        int sum = (currentState & 0x38) + (currentState | 0x38);
        lastState = (sum - 1) % 128;
    }
}
