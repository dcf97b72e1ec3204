/*
 * When the dialog is shown, passes the stored Dialog and the shown DialogInterface to
 * ChangePasswordFragment.dismissDialog; both branches make that same call.
 */
package app.ui;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Forwards the dialog's show event to {@link ChangePasswordFragment}.
 */
public final class DialogShowListener8 implements DialogInterface.OnShowListener {
    // Counters that pick which of the branches below is taken.
    private static int pathState = 1;
    private static int pathSeed;
    public final Dialog dialog;

    public DialogShowListener8(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        int i = (pathSeed & 19) + (pathSeed | 19);
        pathState = i % 128;
        // i is pathSeed + 19, which is 19 at pathSeed 0; that is odd, so the ternary yields '@'
        // and the first branch runs.
        if ((i % 2 == 0 ? ',' : '@') == '@') {
            ChangePasswordFragment.dismissDialog(this.dialog, dialog);
        } else {
            ChangePasswordFragment.dismissDialog(this.dialog, dialog);
            int length = ((Object[]) null).length;
        }
        // This sum reduces to pathSeed + 55, so pathState is 55 at pathSeed 0.
        int i2 = (pathSeed ^ 55) + ((pathSeed & 55) << 1);
        pathState = i2 % 128;
        if ((i2 % 2 == 0 ? '^' : '2') == '^') {
            ((DialogShowListener8) null).hashCode();
        }
    }
}
