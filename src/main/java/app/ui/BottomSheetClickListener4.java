/*
 * Click listener that captures a bottom sheet dialog, host activity, navigation controller, item
 * selection and route at construction and hands all of them to HostActivity.openSheet along with
 * the clicked view.
 */
package app.ui;

import android.view.View;

import androidx.navigation.NavController;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class BottomSheetClickListener4 implements View.OnClickListener {
    public final BottomSheetDialog bottomSheetDialog;
    public final HostActivity helper;
    public final NavController navController;
    public final ItemSelection state;
    public final NavRoute handler;

    public BottomSheetClickListener4(BottomSheetDialog bottomSheetDialog, HostActivity helper, NavController navController, ItemSelection state, NavRoute handler) {
        this.bottomSheetDialog = bottomSheetDialog;
        this.helper = helper;
        this.navController = navController;
        this.state = state;
        this.handler = handler;
    }

    @Override
    public final void onClick(View view) {
        // The same object references given to the constructor are passed on every click, in
        // constructor order; nothing is looked up again at click time.
        HostActivity.openSheet(this.bottomSheetDialog, this.helper, this.navController, this.state, this.handler, view);
    }
}
