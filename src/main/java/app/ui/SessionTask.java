/*
 * Holds a NavOptions and a UiEvent until run() passes them to NavOptions.dispatch, updating
 * private static phase counters before and after the call.
 */
package app.ui;

public final class SessionTask implements Runnable {
    private static int phase;
    private static int lastPhase;
    public final NavOptions connection;
    public final UiEvent callback;

    static {
        phase = 1;
        lastPhase = 0;
    }

    public SessionTask(NavOptions connection, UiEvent callback) {
        this.connection = connection;
        this.callback = callback;
    }

    @Override
    public final void run() {
        int masked = phase & 0x59;
        // (phase & 0x59) + (phase | 0x59) equals phase + 0x59; phase stays 1, so lastPhase becomes
        // 90.
        int next = masked + (phase | 0x59);
        lastPhase = next % 128;

        NavOptions.dispatch(this.connection, this.callback);

        int maskedAgain = phase & 0x7d;
        int following = maskedAgain + (phase | 0x7d);
        lastPhase = following % 128;
        if (following % 2 != 0) {
            // always throws ArithmeticException
            int trap = 91 / 0;
        }
    }
}
