/*
 * Runnable that passes its stored HostActivity to the static HostActivity.runDeferred each time it
 * runs, and updates its own two static counters around the call.
 */
package app.ui;

/**
 * Runnable that calls back into its host.
 */
public final class UpdateCheckTask implements Runnable {
    private static int stateCounter;
    private static int stateIndex = 1;

    /**
     * The host handed to runDeferred; it is fixed at construction and may be null only if the
     * constructor was given null.
     */
    public final HostActivity updater;

    public UpdateCheckTask(HostActivity updater) {
        this.updater = updater;
    }

    @Override
    public final void run() {
        int currentState = stateCounter + 33;
        stateIndex = currentState % 128;
        if (currentState % 2 != 0) {
            HostActivity.runDeferred(this.updater);
        } else {
            HostActivity.runDeferred(this.updater);
            int length = ((Object[]) null).length;
        }
        currentState = stateCounter + 65;
        stateIndex = currentState % 128;
    }
}
