/*
 * Turns a dialog button click into a call to LoginSettingsFragment.onPositiveClick, passing the
 * stored fragment, the dialog and the button id.
 */
package app.ui;

import android.content.DialogInterface;

public final class DialogClickListener2 implements DialogInterface.OnClickListener {

    public final LoginSettingsFragment handler;
    public DialogClickListener2(LoginSettingsFragment fragment) {
        this.handler = fragment;
    }

    @Override
    public final void onClick(DialogInterface anInterface, int id) {
        LoginSettingsFragment.onPositiveClick(handler, anInterface, id);
    }
}
