/*
 * Stateless singleton that sends every dialog-show event to HostActivity.handleDialogShow. The
 * static initializer creates INSTANCE, and both the initializer and onShow recompute a static
 * counter.
 */
package app.ui;

import android.content.DialogInterface;

public final class DialogShowListener4 implements DialogInterface.OnShowListener {
    // Obfuscation counters; some parity outcomes deliberately throw.
    private static int primaryCounter;
    public static final DialogShowListener4 INSTANCE;
    private static int secondaryCounter;

    static {
        secondaryCounter = 1;
        // The constructor is private, so INSTANCE is the only object of this class.
        INSTANCE = new DialogShowListener4();
        int counter = primaryCounter;
        int common = counter & 0x75;
        int combined = -(-(counter ^ 0x75 | common));
        // Reduces to counter + 117. With primaryCounter at its default 0, the stored result is
        // 117.
        int next = ((common | combined) << 1) - (combined ^ common);
        secondaryCounter = next % 128;
    }

    private DialogShowListener4() {
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        int counter = primaryCounter;
        secondaryCounter = (((counter | 0x13) << 1) - (counter ^ 0x13)) % 128;
        HostActivity.handleDialogShow(dialogInterface);
        int current = primaryCounter;
        // Both this line and the earlier one reduce to addition: 0 + 19, then 0 + 101.
        // primaryCounter is never written, so it stays 0, and 101 is odd.
        int next = (current & ~0x65 | ~current & 0x65) + ((current & 0x65) << 1);
        secondaryCounter = next % 128;
        if (next % 2 == 0) {
            ((Object) null).hashCode();
        }
    }
}
