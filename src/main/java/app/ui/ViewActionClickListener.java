/*
 * Click listener that passes its captured CallbackHandler and the clicked view to the static
 * CallbackHandler.dispatch method.
 */
package app.ui;

import android.view.View;

public final class ViewActionClickListener implements View.OnClickListener {
    public final CallbackHandler handler;

    public ViewActionClickListener(CallbackHandler callbackHandler) {
        this.handler = callbackHandler;
    }

    @Override
    public final void onClick(View view) {
        CallbackHandler.dispatch(this.handler, view);
    }
}
