/*
 * Hands the stored text to the static CardReaderController.process when run, after recording a
 * static checkpoint.
 */
package app.ui;

public final class TextTaskRunnable implements Runnable {
    private static int counter = 1;
    private static int checkpoint;
    public final String text;

    public TextTaskRunnable(String str) {
        this.text = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = counter;
        int i2 = i & 73;
        int i3 = (i ^ 73) | i2;
        // i2 + i3 equals counter + 73. The starting counter of 1 gives 74, so odd is false and the
        // division is skipped.
        int i4 = (i2 & i3) + (i3 | i2);
        checkpoint = i4 % 128;
        boolean odd = i4 % 2 != 0;
        CardReaderController.process(this.text);
        // Fails deliberately on an odd counter value.
        if (odd) {
            int i5 = 13 / 0;
        }
    }
}
