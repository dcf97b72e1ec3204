/*
 * Turns a bottom-sheet dialog's show event into a call to the static
 * FragmentAnimator.onBottomSheetShow, which gets the dialog, helper and item list stored at
 * construction.
 */
package app.ui;

import android.content.DialogInterface;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

public final class BottomSheetShowListener implements DialogInterface.OnShowListener {

    public final BottomSheetDialog dialog;
    public final FragmentAnimator helper;
    public final List items;

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // The interface the framework supplies is passed last, after the three stored values.
        FragmentAnimator.onBottomSheetShow(dialog, helper, items, dialogInterface);
    }

    public BottomSheetShowListener(BottomSheetDialog dialog, FragmentAnimator helper, List items) {
        this.dialog = dialog;
        this.helper = helper;
        this.items = items;
    }
}
