/*
 * Passes a view click, with the dialog and presenter captured at construction, to
 * FragmentAnimator.onDialogClick, while two static counters shared by every instance advance on
 * each click.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

// Dialog click listener
public final class DialogClickListener3 implements View.OnClickListener {
    public final Dialog dialog;
    public final FragmentAnimator presenter;
    
    public DialogClickListener3(Dialog dialog, FragmentAnimator presenter) {
        this.dialog = dialog;
        this.presenter = presenter;
    }
    
    
    
    @Override
    public final void onClick(View view) {
        int seed = dialogState;
        int next = seed + 72 - 1;
        lastState = next % 128;
        // dialogState starts at 0 and is set below to an even value on every click, so next, which
        // is even plus 71, is always odd and this branch runs; the first click gives 0 + 71 = 71.
        if (next % 2 != 0) {
            FragmentAnimator.onDialogClick(dialog, presenter, view);
        } else {
            FragmentAnimator.onDialogClick(dialog, presenter, view);
            // Always throws: call on null
            ((DialogClickListener3) null).superHashCode();
        }
        int seed2 = lastState;
        int low = seed2 & 0x61;
        // Works out to low + (seed2 | 0x61), which is seed2 + 0x61; from 71 this gives 168, which
        // is stored as 40.
        int next2 = low - ~-(-(seed2 ^ 0x61 | low)) - 1;
        dialogState = next2 % 128;
        int parity = next2 % 2;
    }
    
    private int superHashCode() {
        return super.hashCode();
    }
    
    private static int dialogState;
    private static int lastState = 1;
}
