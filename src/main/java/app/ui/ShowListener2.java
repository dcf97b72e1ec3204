/*
 * Routes a dialog's show event to the static ViewActionHandler.handleShow, passing the stored
 * handler together with the dialog being shown.
 */
package app.ui;

import android.content.DialogInterface;

public final class ShowListener2 implements DialogInterface.OnShowListener {
    public final ViewActionHandler handler;
    public ShowListener2(ViewActionHandler actionHandler) {
        this.handler = actionHandler;
    }


    @Override
    public final void onShow(DialogInterface dialogInterface) {
        ViewActionHandler.handleShow(this.handler, dialogInterface);
    }
}
