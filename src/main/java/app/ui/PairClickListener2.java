/*
 * Click listener holding a CallbackHandler and a NavRoute, passing both with the clicked view to
 * CallbackHandler.handleClick on every click. Before and after the call it steps the static
 * dispatchCounter and dispatchIndex modulo 128.
 */
package app.ui;

import android.view.View;

public final class PairClickListener2 implements View.OnClickListener {
    private static int dispatchCounter = 1;
    private static int dispatchIndex;
    public final CallbackHandler firstHandler;
    public final NavRoute secondHandler;

    /**
     * The catches rethrow the same exceptions, so only the two field stores take effect.
     */
    public PairClickListener2(CallbackHandler callbackHandler, NavRoute navRoute) {
        ArrayStoreException error;
        try {
            this.firstHandler = callbackHandler;
        } catch (ArrayStoreException caught) {
            error = caught;
            throw error;
        }
        try {
            try {
                this.secondHandler = navRoute;
            } catch (ArrayStoreException caught) {
                error = caught;
                throw error;
            }
        } catch (IllegalArgumentException caught2) {
            throw caught2;
        }
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int value = dispatchCounter;
        int low = value & 0x75;
        int mixed = value ^ 0x75 | low;
        // low | mixed is value | 0x75, and mixed ^ low is value ^ 0x75, so nextIndex is
        // dispatchCounter + 117.
        int nextIndex = ((low | mixed) << 1) - (mixed ^ low);
        dispatchIndex = nextIndex % 128;
        int parity = nextIndex % 2;
        // The listener adds no logic of its own; all click handling lives in the static
        // handleClick.
        CallbackHandler.handleClick(this.firstHandler, this.secondHandler, view);
        int current = dispatchIndex;
        // Stores (dispatchIndex + 9) % 128 into dispatchCounter.
        int nextIndex2 = (current ^ 9) + ((current & 9) << 1);
        dispatchCounter = nextIndex2 % 128;
        int parity2 = nextIndex2 % 2;
    }
}
