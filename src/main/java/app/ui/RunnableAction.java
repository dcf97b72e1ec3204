/*
 * Calls CallbackHandler.handle on the handler given at construction when run, updating two static
 * counters before and after; only ArrayStoreException is caught, and it is rethrown unchanged.
 */
package app.ui;

public final class RunnableAction implements Runnable {
    // Counters advanced on every call.
    private static int pendingState;
    private static int savedState = 1;
    public final CallbackHandler action;

    public RunnableAction(CallbackHandler callbackHandler) {
        this.action = callbackHandler;
    }

    @Override
    public final void run() {
        try {
            int i = pendingState;
            int i2 = i & 103;
            // (i | 103) + (i & 103) is i + 103: from pendingState 0, savedState becomes 103.
            int i3 = ((i ^ 103) | i2) + i2;
            savedState = i3 % 128;
            // 103 is odd, so the inner value is 9, c becomes 'c' and the first branch runs.
            char c = (i3 % 2 == 0 ? '=' : 9) != '=' ? 'c' : 31;
            CallbackHandler callbackHandler = this.action;
            if (c != 31) {
                CallbackHandler.handle(callbackHandler);
            } else {
                CallbackHandler.handle(callbackHandler);
                int length = ((Object[]) null).length;
            }
            int i4 = savedState;
            // Gives i4 + 123; 103 leads to 226, leaving pendingState at 98.
            int i5 = (i4 & 124) + (i4 | 124) - 1;
            pendingState = i5 % 128;
            int i6 = i5 % 2;
        } catch (ArrayStoreException e) {
            throw e;
        }
    }
}
