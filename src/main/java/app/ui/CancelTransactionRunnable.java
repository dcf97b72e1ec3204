/*
 * When run, passes its three captured objects to CheckoutFragment$1.handleResult in constructor
 * order, updating the static counters stateA and stateB before and after the call.
 */
package app.ui;

public final class CancelTransactionRunnable implements Runnable {
    private static int stateA;
    private static int stateB = 1;

    public final CheckoutFragment transactionService;
    public final NavRoute sessionStore;
    public final Item callback;

    public CancelTransactionRunnable(CheckoutFragment transactionService, NavRoute sessionStore, Item callback) {
        this.transactionService = transactionService;
        this.sessionStore = sessionStore;
        this.callback = callback;
    }

    @Override
    public final void run() {
        int mix = stateA;
        // These two steps compute stateA + 51. From 0 this gives 51, which is odd, so the division
        // by zero is skipped. Adding 89 makes stateA 12, and adding 55 later gives 67, which is
        // odd, so run returns normally.
        int mix2 = (mix ^ 52) + ((mix & 52) << 1);
        int mix3 = ~mix2 + (mix2 << 1);
        stateB = mix3 % 128;
        if (mix3 % 2 == 0) {
            int trap = 36 / 0;
        }
        int mix4 = stateB;
        int mix5 = ((mix4 | 89) << 1) - (mix4 ^ 89);
        stateA = mix5 % 128;
        int parity = mix5 % 2;
        CheckoutFragment$1.handleResult(transactionService, sessionStore, callback);
        int mix6 = stateA;
        int mix7 = (mix6 & 55) + (mix6 | 55);
        stateB = mix7 % 128;
        if (mix7 % 2 != 0) {
            return;
        }
        throw null;
    }
}
