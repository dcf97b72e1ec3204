/*
 * Forwards a view click, with the stored route and callback, to CallbackHandler.handleClick,
 * wrapped in static counter bookkeeping whose parity picks the branch taken. clickPhase is private
 * and never assigned here, so it stays 0 and the arithmetic is the same on every click.
 */
package app.ui;

import android.view.View;

public final class ClickRouter implements View.OnClickListener {
    private static int clickState = 1;
    private static int clickPhase = 0;
    public final NavRoute navEffect;
    public final CallbackHandler onResult;

    public ClickRouter(NavRoute navRoute, CallbackHandler callbackHandler) {
        this.navEffect = navRoute;
        this.onResult = callbackHandler;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // With clickPhase at 0, next is always 53, which is odd, so the else branch runs every
        // time.
        int next = clickPhase + 53;
        clickState = next % 128;
        if ((next % 2 == 0 ? '6' : (char) 30) == '6') {
            try {
                CallbackHandler.handleClick(this.navEffect, this.onResult, view);
                // Deliberately throws NullPointerException on even values.
                Object[] objArr = null;
                int length = objArr.length;
            } catch (NumberFormatException e) {
                throw e;
            }
        } else {
            try {
                CallbackHandler.handleClick(this.navEffect, this.onResult, view);
            } catch (ClassCastException e2) {
                throw e2;
            }
        }
        // after is always 115, which is odd, so the check below never passes.
        int after = clickPhase + 115;
        clickState = after % 128;
        if ((after % 2 == 0 ? 74 : 17) != 17) {
            // Deliberately throws ArithmeticException on even values.
            int crash = 42 / 0;
        }
    }
}
