/*
 * Calls CardReaderController.reset on the stored controller when run, after recording a static
 * checkpoint.
 */
package app.ui;

public final class TargetRunnable2 implements Runnable {
    private static int counter = 1;
    private static int checkpoint;
    public final CardReaderController controller;

    public TargetRunnable2(CardReaderController cardReaderController) {
        this.controller = cardReaderController;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = counter;
        // Equals counter + 101. With counter at 1 this is 102, so checkpoint is 102, i3 is 0 and
        // no NullPointerException is thrown.
        int i2 = ((i | 101) << 1) - (i ^ 101);
        checkpoint = i2 % 128;
        int i3 = i2 % 2;
        CardReaderController.reset(this.controller);
        // Fails deliberately on an odd counter value.
        if (i3 != 0) {
            throw null;
        }
    }
}
