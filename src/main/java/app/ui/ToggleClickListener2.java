/*
 * Stops the handler's animation for each clicked view; both branches make the same call, and the
 * branch is chosen by the parity of a static counter.
 */
package app.ui;

import android.view.View;

/**
 * Click listener that stops its handler's animation.
 */
public final class ToggleClickListener2 implements android.view.View.OnClickListener {
    private static int lastIndex;
    private static int sequence = 1;
    public final FragmentAnimator handler;

    public ToggleClickListener2(FragmentAnimator handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View v) {
        int i2 = lastIndex;
        int i3 = i2 & 17;
        int i4 = -(-((i2 ^ 17) | i3));
        // i4 is lastIndex | 17 and i5 is lastIndex + 17, so lastIndex 0 gives 17, which is odd and
        // takes the else branch.
        int i5 = (i3 ^ i4) + ((i4 & i3) << 1);
        sequence = i5 % 128;
        if (i5 % 2 == 0) {
            FragmentAnimator.stopAnimation(handler, v);
            // An even counter value ends in a NullPointerException.
            Object[] objArr = null;
            int length = objArr.length;
        } else {
            FragmentAnimator.stopAnimation(handler, v);
        }
        int i6 = sequence;
        int i7 = i6 ^ 85;
        // Equals (sequence + 85) % 128; sequence 17 gives 102.
        lastIndex = ((((i6 & 85) | i7) << 1) - ~-i7 - 1) % 128;
    }
}
