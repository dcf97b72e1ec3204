/*
 * Captures a dialog, handler, host list and selection when it is created, and hands them to the
 * static FragmentAnimator.onHostSelectorShown when the dialog is shown.
 */
package app.ui;

import android.content.DialogInterface;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

/**
 * Forwards the show event of the host selector bottom sheet, together with its hosts and selection.
 */
public final class HostSelectorShowListener implements DialogInterface.OnShowListener {
    public final BottomSheetDialog dialog;
    public final List hosts;
    public final FragmentAnimator handler;
    public final Item selection;

    public HostSelectorShowListener(BottomSheetDialog dialog, FragmentAnimator handler, List hosts, Item selection) {
        this.dialog = dialog;
        this.handler = handler;
        this.hosts = hosts;
        this.selection = selection;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        // Both the stored dialog and the one the framework passes in are forwarded, with the
        // stored values first.
        FragmentAnimator.onHostSelectorShown(this.dialog, handler, hosts, selection, dialog);
    }
}
