/*
 * Resets the CardReaderController captured at construction by calling CardReaderController.reset
 * on it when run; the static counters do not affect which task is reset.
 */
package app.ui;

// Task runnable
public final class TaskRunnable3 implements Runnable {
    public final CardReaderController task;
    
    public TaskRunnable3(CardReaderController task) {
        this.task = task;
    }
    
    
    
    @Override
    public final void run() {
        int seed = lastState;
        int flipped = seed ^ 9;
        int shifted = (seed & 9 | flipped) << 1;
        int negated = -flipped;
        // With lastState at 0, flipped is 9, shifted is 18 and negated is -9, so next = -18 -
        // (-27) = 9, which is odd. lastState is never written here, so the else branch always
        // runs.
        int next = ((shifted | negated) << 1) - (shifted ^ negated);
        stateSeed = next % 128;
        int odd = next % 2 == 0 ? 0 : 1;
        if (odd != 1) {
            CardReaderController.reset(task);
            // Always throws
            int crash = 57 / 0;
        } else {
            CardReaderController.reset(task);
        }
        int seed2 = lastState;
        int mixed = seed2 & ~0x71 | ~seed2 & 0x71;
        int carry = (seed2 & 0x71) << 1;
        // This sums to seed2 + 0x71, so with lastState at 0 stateSeed becomes 113.
        int next2 = (mixed ^ carry) + ((carry & mixed) << 1);
        stateSeed = next2 % 128;
        int parity = next2 % 2;
    }
    
    private static int stateSeed = 1;
    private static int lastState;
}
