/*
 * Wraps a CardReaderController and a boolean so a single call to CardReaderController.process can
 * be handed around as a Runnable and run later. Each run also advances the two static index
 * fields.
 */
package app.ui;

public final class ActionTask implements Runnable {
    public final CardReaderController dismiss;
    public final boolean handler;
    private static int nextIndex = 1;
    private static int lastIndex;

    public ActionTask(CardReaderController cardReaderController, boolean z) {
        this.dismiss = cardReaderController;
        this.handler = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = lastIndex;
        // This sum equals lastIndex + 103, because (a ^ b) + ((a & b) << 1) is a + b. So nextIndex
        // becomes (lastIndex + 103) mod 128; for example, 0 gives 103.
        int i2 = (i ^ 103) + ((i & 103) << 1);
        nextIndex = i2 % 128;
        if (!(i2 % 2 == 0)) {
            CardReaderController.process(this.dismiss, this.handler);
        } else {
            CardReaderController.process(this.dismiss, this.handler);
            Object obj = null;
            obj.hashCode();
        }
        int i3 = nextIndex;
        int i4 = (i3 ^ 57) + ((i3 & 57) << 1);
        lastIndex = i4 % 128;
        if (i4 % 2 == 0) {
            return;
        }
        Object obj2 = null;
        obj2.hashCode();
    }
}
