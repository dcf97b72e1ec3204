/*
 * Runs CardReaderController.runTask for the stored controller, then rewrites the static counter
 * from the checkpoint set just before the call.
 */
package app.ui;

public final class ProcessRunnable implements Runnable {
    private static int counter = 1;
    private static int checkpoint;
    public final CardReaderController controller;

    public ProcessRunnable(CardReaderController cardReaderController) {
        this.controller = cardReaderController;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = counter;
        int i2 = (i + 65) - 1;
        // Equals i2 - 1, so checkpoint is (counter + 63) % 128; the starting counter of 1 gives
        // 64.
        int i3 = ~i2 + ((i2 & ~0) << 1);
        checkpoint = i3 % 128;
        int i4 = i3 % 2;
        CardReaderController.runTask(this.controller);
        int i5 = checkpoint;
        int i6 = ((i5 ^ 15) | (i5 & 15)) << 1;
        int i7 = -((~i5 & 15) | (i5 & ~15));
        // Equals checkpoint + 15: a checkpoint of 64 makes counter 79, and a later run from 79
        // gives checkpoint 14 and counter 29. An odd counter yields an even checkpoint and an odd
        // i8, so the NullPointerException below needs an even counter.
        int i8 = (i6 & i7) + (i7 | i6);
        counter = i8 % 128;
        // Fails deliberately on an even counter value.
        if (i8 % 2 == 0) {
            throw null;
        }
    }
}
