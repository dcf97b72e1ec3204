package app.ui;

/**
 * Task that calls {@link SessionCloser#start()}.
 */
public final class ShutdownTask implements Runnable {

    /**
     * Singleton instance of the shutdown task.
     */
    public static final ShutdownTask INSTANCE = new ShutdownTask();

    /**
     * Private constructor to enforce singleton pattern.
     */
    private ShutdownTask() {
    }

    /**
     * Holds no state, so the single shared instance can be run any number of times.
     */
    @Override
    public final void run() {
        SessionCloser.start();
    }
}
