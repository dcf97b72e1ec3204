/*
 * Runnable that hands its stored ActivityController to
 * ActivityController.Dispatcher.ActivityPoster.launch when run, updating a private static counter
 * before and after the hand-off.
 */
package app.ui;

public final class ActionRunnable implements Runnable {
    /**
     * Written on each run but never read in this class; every run leaves it at 56.
     */
    private static int seed = 0;
    /**
     * Only read, never assigned, so it stays 1 and every run computes the same numbers.
     */
    private static int mark = 1;
    public final ActivityController task;

    public ActionRunnable(final ActivityController task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // Rolling counter updated around the call.
        int current = mark;
        int distinct = current & ~0x5b | ~current & 0x5b;
        int carry = -(-((current & 0x5b) << 1));
        // (a | b) * 2 - (a ^ b) equals a + b, so next is mark + 0x5b: 1 + 91 = 92, giving seed 92
        // and parity 0.
        int next = ((distinct | carry) << 1) - (carry ^ distinct);
        seed = next % 128;
        int parity = next % 2;
        ActivityController.Dispatcher.ActivityPoster.launch(this.task);
        int value = mark;
        int doubled = (value | 0x37) << 1;
        int negated = -(~value & 0x37 | value & ~0x37);
        // (a & b) + (a | b) equals a + b; here 110 + (-54) = 56, which is mark + 0x37.
        int after = (doubled & negated) + (negated | doubled);
        seed = after % 128;
        if (after % 2 != 0) {
            int result = 43 / 0;
        }
    }
}
