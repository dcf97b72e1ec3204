/*
 * A dialog show callback shared through one instance. Each onShow forwards the shown dialog to
 * BottomSheetUtils.onDialogShown and steps two static counters that the modulo 128 keeps within 0
 * to 127.
 */
package app.ui;

import android.content.DialogInterface;

public final class DialogShowListener6 implements DialogInterface.OnShowListener {
    
    public static final DialogShowListener6 INSTANCE;
    // Control-flow counters; some of their parities deliberately throw
    private static int primaryCounter = 0;
    private static int secondaryCounter = 1;

    static {
        // With the counters at their start values, i is 1 + 47 = 48, which is even, so class
        // initialization sets primaryCounter to 48 and skips the branch.
        INSTANCE = new DialogShowListener6();
        int i = secondaryCounter + 47;
        primaryCounter = i % 128;
        if (i % 2 != 0) {
            ((DialogShowListener6) null).hashCode();
        }
    }

    private DialogShowListener6() {
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialog) {
        // On a first call secondaryCounter is 1, so i is 102 and the even branch runs; i2 is then
        // 102 + 53 = 155, which is odd, so the method returns.
        int i = secondaryCounter + 101;
        primaryCounter = i % 128;
        if (i % 2 == 0) {
            BottomSheetUtils.onDialogShown(dialog);
        } else {
            BottomSheetUtils.onDialogShown(dialog);
            ((DialogShowListener6) null).hashCode();
        }
        int i2 = primaryCounter + 53;
        secondaryCounter = i2 % 128;
        if (i2 % 2 != 0) {
            return;
        }
        ((DialogShowListener6) null).hashCode();
    }
}
