/*
 * Click listener for a bottom-sheet dialog that forwards each click, with its five captured
 * collaborators and the clicked view, to HostActivity.onDialogButton, moving two class-wide
 * counters on the way.
 */
package app.ui;

import android.view.View;

import androidx.navigation.NavController;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class BottomSheetClickListener3 implements View.OnClickListener {
    public final BottomSheetDialog dialog;
    public final HostActivity sheetNavigator;
    public final NavController navController;
    public final ItemSelection sheetListener;
    public final NavRoute clickHandler;
    private static int counter;
    /**
     * Both counters are static, so every instance shares them and each click moves them for all
     * listeners of this class.
     */
    private static int lastIndex = 1;

    public BottomSheetClickListener3(BottomSheetDialog dialog, HostActivity sheetNavigator, NavController navController, ItemSelection sheetListener, NavRoute clickHandler) {
        this.dialog = dialog;
        this.sheetNavigator = sheetNavigator;
        this.navController = navController;
        this.sheetListener = sheetListener;
        this.clickHandler = clickHandler;
    }

    @Override
    public final void onClick(View view) {
        // (a & b) + (a | b) equals a + b, so the first click turns lastIndex 1 into step 60.
        int step = (lastIndex & 59) + (lastIndex | 59);
        counter = step % 128;
        int stepParity = step % 2;
        // next is counter + 15, which is 75 on the first click; that is odd, so the plain
        // forwarding branch runs.
        int next = (counter & 15) + (counter | 15);
        lastIndex = next % 128;
        // An even counter value ends in a deliberate NullPointerException.
        if (next % 2 != 0) {
            HostActivity.onDialogButton(dialog, sheetNavigator, navController, sheetListener, clickHandler, view);
        } else {
            HostActivity.onDialogButton(dialog, sheetNavigator, navController, sheetListener, clickHandler, view);
            Object[] objArr = null;
            int length = objArr.length;
        }
    }
}
