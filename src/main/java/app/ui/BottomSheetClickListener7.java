/*
 * Forwards each click to ActivityController.dispatchClick, passing the bottom sheet dialog
 * captured at construction and the clicked view. The static counters cursor and state are shared
 * by every instance and are rewritten modulo 128 around the call. Their parity picks a branch, and
 * both branches make the same dispatch call.
 */
package app.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

final public class BottomSheetClickListener7 implements View.OnClickListener    {
    public final BottomSheetDialog dialog;
    // Counters that only drive the opaque branch checks in onClick.
    private static int cursor = 0;
    private static int state = 1;
    /**
     * The catch only rethrows, so construction is a plain assignment of the dialog.
     */
    public BottomSheetClickListener7(BottomSheetDialog bottomSheetDialog){        try {            this.dialog = bottomSheetDialog;        } catch (IllegalStateException e) {            throw e;        }    }


    @Override
    public final void onClick(View view)    {
        // state is never written in this class, so i is always 1 + 77 = 78, cursor becomes 78, and
        // the even branch runs.
        int i = state + 77;

        try {
            cursor = i % 128;

            try {
                if (i % 2 != 0) {
                    ActivityController.dispatchClick(this.dialog, view);
                    int length = ((Object[]) null).length;
                } else {
                    ActivityController.dispatchClick(this.dialog, view);
                }
                int i2 = state;
                int i3 = i2 + 111;
                cursor = i3 % 128;
                // With state at 1, i3 is 112, which is even, so this block is skipped.
                if (i3 % 2 != 0) {
                    int trap = 89 / 0;
                }
            } catch (ClassCastException e) {
                throw e;
            }
        } catch (IndexOutOfBoundsException e) {
            throw e;        }
    }
}
