/*
 * Passes a dialog button click and its button index to ChangePasswordFragment.onDialogClick with
 * the stored fragment, and recomputes the static pathState before and after.
 */
package app.ui;

import android.content.DialogInterface;

/**
 * Forwards dialog button clicks to {@link ChangePasswordFragment}.
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener {
    // Counters that pick which of the branches below is taken.
    private static int pathState = 1;
    private static int pathSeed;
    public final ChangePasswordFragment dialogHandler;

    public DialogButtonListener(ChangePasswordFragment dialogHandler) {
        this.dialogHandler = dialogHandler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int i = ((pathSeed | 80) << 1) - (pathSeed ^ 80);
        // i is pathSeed + 80 and this step subtracts 1, so with pathSeed at 0, pathState becomes
        // 79.
        int i1 = ((i | 0xffffffff) << 1) - ~i;
        pathState = i1 % 128;
        ChangePasswordFragment.onDialogClick(this.dialogHandler, dialog, which);
        int i3 = pathSeed & 31;
        int i4 = (pathSeed ^ 31 | i3) << 1;
        int i5 = -((pathSeed | 31) & ~i3);
        int i2 = ((i4 | i5) << 1) - (i5 ^ i4);
        pathState = i2 % 128;
        // i2 reduces to pathSeed + 31, which is 31 at pathSeed 0; that is odd, so the method
        // returns.
        if (i2 % 2 != 0) {
            return;
        }
        int zeroDivisionBy = 36 / 0;
    }
}
