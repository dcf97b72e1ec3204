/*
 * Click listener that hands the bottom sheet dialog, activity, nav controller, selection and route
 * it was built with, plus the clicked view, to HostActivity.onSheetItemClicked. Both branches make
 * that same call with the same arguments.
 */
package app.ui;

import android.view.View;

import androidx.navigation.NavController;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class ButtonClickHandler implements View.OnClickListener {
    private static int pending = 0;
    private static int counter = 1;
    /**
     * All five fields are public final and set once by the constructor, so the call forwards the
     * same objects on every click.
     */
    public final BottomSheetDialog dialog;
    public final NavRoute route;
    public final NavController navController;
    public final ItemSelection selection;
    public final HostActivity activity;

    public ButtonClickHandler(BottomSheetDialog dialog, HostActivity activity, NavController navController, ItemSelection selection, NavRoute route) {
        this.dialog = dialog;
        this.activity = activity;
        this.navController = navController;
        this.selection = selection;
        this.route = route;
    }

    @Override
    public final void onClick(View view) {
        // the parity of the rolling counters picks the branch
        int next = counter + 37;
        pending = next % 128;
        // next is rebuilt from counter, and nothing in this class writes counter. So next is
        // always 54, pending ends at 54 and the first branch runs.
        next = counter + 53;
        pending = next % 128;
        if (next % 2 == 0) {
            HostActivity.onSheetItemClicked(dialog, activity, navController, selection, route, view);
        } else {
            HostActivity.onSheetItemClicked(dialog, activity, navController, selection, route, view);
            int quotient = 89 / 0;
        }
    }
}
