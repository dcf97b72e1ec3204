/*
 * Stateless show listener, shared through instance since the constructor is private, that passes
 * each shown dialog to HostActivity.onSheetShown.
 */
package app.ui;

import android.content.DialogInterface;

public final class DialogShowListener3 implements DialogInterface.OnShowListener {
    public static final DialogShowListener3 instance = new DialogShowListener3();

    private DialogShowListener3() {
    }

    @Override
    public final void onShow(DialogInterface di) {
        HostActivity.onSheetShown(di);
    }
}
