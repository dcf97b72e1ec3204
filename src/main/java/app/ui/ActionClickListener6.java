/*
 * Starts the handler's animation for each clicked view, updating two static counters that the call
 * does not read.
 */
package app.ui;

import android.view.View;

/**
 * Click listener that passes clicks to its handler.
 */
public final class ActionClickListener6 implements android.view.View.OnClickListener {
    private static int sequence = 1;
    private static int lastIndex;
    public final FragmentAnimator handler;

    public ActionClickListener6(FragmentAnimator handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View v) {
        int i2 = lastIndex;
        int i3 = ((i2 | 96) << 1) - (i2 ^ 96);
        // Works out to (lastIndex + 95) % 128; lastIndex 0 gives 95.
        sequence = (((i3 | -1) << 1) - ~i3) % 128;
        FragmentAnimator.startAnimation(handler, v);
        int i5 = lastIndex;
        // Adds 115 to lastIndex, so lastIndex 0 gives 115.
        sequence = ((i5 ^ 115) + ((i5 & 115) << 1)) % 128;
    }
}
