/*
 * Stateless show listener that is reached only through its single static instance, because its
 * constructor is private. Each time a dialog is shown, it passes that dialog to
 * HostActivity.onDialogShown.
 */
package app.ui;

import android.content.DialogInterface;

public final class DialogShowListener2 implements DialogInterface.OnShowListener {
    public static final DialogShowListener2 instance = new DialogShowListener2();

    private DialogShowListener2() {
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        HostActivity.onDialogShown(dialogInterface);
    }
}
