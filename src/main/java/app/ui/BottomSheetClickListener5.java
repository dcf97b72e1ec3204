/*
 * Closes the held BottomSheetDialog on click through ContactFragment.closeDialog with the clicked
 * view, after updating static counters shared by all instances.
 */
package app.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class BottomSheetClickListener5 implements View.OnClickListener {
    public final BottomSheetDialog dialog;

    private static int stateA;
    private static int stateB;

    static {
        stateA = 1;
    }

    public BottomSheetClickListener5(BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        {
            // bitwise form of stateA + 0x41
            int sum = ((stateA | 0x41) << 1) - (stateA ^ 0x41);
            // stateA stays at its initial 1, so sum is 66 on every click: stateB becomes 66 and
            // the else branch runs.
            stateB = sum % 128;

            if (sum % 2 != 0) {
                ContactFragment.closeDialog(dialog, v);
                Object obj = null;
                obj.hashCode();
            } else ContactFragment.closeDialog(dialog, v);
        }

    }
}
