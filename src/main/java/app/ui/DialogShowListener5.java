/*
 * Stateless show listener that passes the shown dialog to a static handler in
 * PermissionDescriptionConsentActivity.
 */
package app.ui;

import android.content.DialogInterface;

public final class DialogShowListener5 implements DialogInterface.OnShowListener {

    @Override
    public void onShow(DialogInterface dialog) {
        PermissionDescriptionConsentActivity.onShow$lambda$3(dialog);
    }

    /**
     * The constructor is private, so this object, made once when the class loads, is the only
     * instance.
     */
    public static final DialogShowListener5 INSTANCE;

    private DialogShowListener5() {
    }

    static {
        DialogShowListener5 instance = new DialogShowListener5();
        INSTANCE = instance;
    }
}
