/*
 * Runnable that passes its stored controller to CardReaderController.runCleanup, updating two
 * shared static counters before and after the call.
 */
package app.ui;

public final class CleanupTask implements Runnable {
    private static int mixState = 0;
    private static int mixSeed = 1;
    public final CardReaderController task;

    public CleanupTask(CardReaderController cardReaderController) {
        this.task = cardReaderController;
    }

    @Override
    public final void run() {
        int seed = mixSeed;
        // Equals seed + 115, so with mixSeed 1 the value of mixState becomes 116.
        int mixed = ((seed | 115) << 1) - (seed ^ 115);
        mixState = mixed % 128;
        CardReaderController.runCleanup(this.task);
        int state = mixState;
        // Equals state + 3, so a state of 116 gives 119.
        int next = (state & 3) + (state | 3);
        mixSeed = next % 128;
        // mixSeed stays odd, so this division is never reached.
        if (next % 2 == 0) {
            mixSeed = 81 / 0;
        }
    }
}
