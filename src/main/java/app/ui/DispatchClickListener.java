/*
 * Forwards each click to NavOptions.handleClick with the owner and view, then updates two static
 * counters.
 */
package app.ui;

import android.view.View;

/**
 * Click listener that forwards clicks to its owner.
 */
public final class DispatchClickListener implements android.view.View.OnClickListener {
    private static int sequence = 1;
    private static int lastIndex;
    public final NavOptions owner;

    public DispatchClickListener(NavOptions owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        try {
            int i2 = sequence + 52;
            int i3 = ((i2 | -1) << 1) - ~i2;
            // Equals (sequence + 51) % 128; the starting sequence 1 gives 52.
            lastIndex = i3 % 128;
            NavOptions.handleClick(owner, v);
            int i6 = lastIndex;
            int i7 = i6 & 31;
            // i8 is lastIndex + 31, so lastIndex 52 gives 83, which is odd, and the method
            // returns.
            int i8 = i7 + ((i6 ^ 31) | i7);
            sequence = i8 % 128;
            if (i8 % 2 != 0) {
                return;
            }
            // An even counter value ends in a NullPointerException.
            Object[] objArr = null;
            int length = objArr.length;
        } catch (IllegalStateException e) {
            throw e;
        }
    }
}
