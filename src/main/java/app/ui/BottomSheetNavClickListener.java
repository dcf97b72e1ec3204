/*
 * Click listener that captures a bottom sheet dialog, a HostActivity, a NavController and a
 * DeviceInfo when it is built. On each click it hands all four, plus the clicked view, to the
 * static HostActivity.navigate method.
 */
package app.ui;

import android.view.View;

import androidx.navigation.NavController;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.ui.DeviceInfo;

public final class BottomSheetNavClickListener implements View.OnClickListener {
    public final BottomSheetDialog dialog;

    public final HostActivity helper;

    public final NavController controller;

    public final DeviceInfo action;

    /**
     * All four references are stored in final fields, so every click passes the same objects.
     */
    public BottomSheetNavClickListener(BottomSheetDialog bottomSheetDialog, HostActivity HostActivity, NavController navController, DeviceInfo DeviceInfo) {
        this.dialog = bottomSheetDialog;
        this.helper = HostActivity;
        this.controller = navController;
        this.action = DeviceInfo;
    }

    @Override
    public final void onClick(View view) {
        HostActivity.navigate(this.dialog, this.helper, this.controller, this.action, view);
    }
}
