/*
 * Runnable that, when run, passes a dialog and a card reader controller to
 * CardReaderController.handleDialog, with arithmetic checks on static counters around the call.
 */
package app.ui;

import android.app.Dialog;

public final class DialogTask implements Runnable {


    private static int counter = 0;
    private static int lastCounter = 1;
    public final Dialog dialog;
    public final CardReaderController helper;

    public DialogTask(Dialog progressDialog, CardReaderController cardReaderController) {
        this.dialog = progressDialog;
        this.helper = cardReaderController;
    }

    @Override
    public final void run() {
        // Opaque counter checks; an even sum ends in a runtime exception.
        int start = counter;
        // (x | 117) + (x & 117) equals x + 117; with counter at 0 the sum is 117, which is odd, so
        // the first branch runs.
        int sum = (start | 117) + (start & 117);
        lastCounter = sum % 128;
        if (sum % 2 != 0) {
            CardReaderController.handleDialog(this.dialog, this.helper);
        } else {
            CardReaderController.handleDialog(this.dialog, this.helper);
            int length = ((Object[]) null).length;
        }
        int next = counter;
        // Likewise this equals next + 101; from 0 it gives 101, which is odd, so the method
        // returns normally.
        int total = (next & 101) + (next | 101);
        lastCounter = total % 128;
        if (total % 2 == 0) {
            int quotient = 97 / 0;
        }
    }
}
