/*
 * Runnable that passes its stored ActivityController to ActivityController.Dispatcher.attach,
 * updating a private static counter before and after the call.
 */
package app.ui;

public final class TaskRunnable implements Runnable {
    /**
     * Never assigned, so it stays 1.
     */
    private static int seed = 1;
    private static int mark = 0;
    public final ActivityController task;

    public TaskRunnable(final ActivityController task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // Rolling counter updated around the call.
        int current = seed;
        int doubled = (current ^ 0x55 | current & 0x55) << 1;
        int negated = -(~current & 0x55 | current & ~0x55);
        // (a & b) + (a | b) equals a + b, so next is 170 - 84 = 86, which is seed + 0x55.
        int next = (doubled & negated) + (negated | doubled);
        mark = next % 128;
        int parity = next % 2;
        ActivityController.Dispatcher.attach(this.task);
        int value = seed;
        int shared = value & 0x1b;
        // The unshared bits plus twice the shared bits is seed + 0x1b: 26 + 2 = 28, written to
        // mark.
        int after = ((value | 0x1b) & ~shared) + (shared << 1);
        mark = after % 128;
        int afterParity = after % 2;
    }
}
