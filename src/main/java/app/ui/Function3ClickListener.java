/*
 * Click listener that stores a Function3 callback and a CacheItem, and on each click hands both,
 * with the clicked view, to the shared handler held in ClickActions.callback. Each click also
 * steps the static dispatchCounter and dispatchIndex modulo 128.
 */
package app.ui;

import android.view.View;

import kotlin.jvm.functions.Function3;

public final class Function3ClickListener implements View.OnClickListener {
    private static int dispatchCounter = 1;
    private static int dispatchIndex;
    public final Function3 callback;
    public final CacheItem context;

    /**
     * Each catch rethrows what it caught, so the constructor only stores its two arguments.
     */
    public Function3ClickListener(Function3 function, CacheItem cacheItem) {
        RuntimeException error;
        try {
            this.callback = function;
        } catch (IllegalStateException caught) {
            error = caught;
            throw error;
        }
        try {
            try {
                this.context = cacheItem;
            } catch (IllegalStateException caught) {
                error = caught;
                throw error;
            }
        } catch (IndexOutOfBoundsException caught) {
            error = caught;
            throw error;
        }
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int counterValue = dispatchCounter;
        // Equals dispatchCounter + 87, since the XOR and the doubled AND add up to a plain sum.
        int nextIndex1 = (counterValue ^ 0x57) + ((counterValue & 0x57) << 1);
        dispatchIndex = nextIndex1 % 128;
        int parity1 = nextIndex1 % 2;
        Function3 function = this.callback;
        ClickActions.callback.handleClick(function, this.context, view);
        int counterValue2 = dispatchCounter;
        // Subtracting ~x and then 1 adds x, so this is dispatchCounter + 21.
        int nextIndex2 = (counterValue2 ^ 0x15) - ~((counterValue2 & 0x15) << 1) - 1;
        dispatchIndex = nextIndex2 % 128;
        int parity2 = nextIndex2 % 2;
    }
}
