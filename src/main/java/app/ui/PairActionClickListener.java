/*
 * Click listener that captures a NavRoute and a CallbackHandler. On each click it passes both,
 * with the view, to the static CallbackHandler.handle method.
 */
package app.ui;

import android.view.View;

public final class PairActionClickListener implements View.OnClickListener {
    public final NavRoute state;

    public final CallbackHandler handler;

    public PairActionClickListener(NavRoute navRouteVar, CallbackHandler callbackHandler) {
        this.state = navRouteVar;
        this.handler = callbackHandler;
    }

    @Override
    public final void onClick(View view) {
        CallbackHandler.handle(this.state, this.handler, view);
    }
}
