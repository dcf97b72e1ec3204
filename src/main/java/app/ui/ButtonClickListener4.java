/*
 * Forwards a click to PreAuthorizationFragment.onNextClick with the fragment given at
 * construction. Before and after that call it rewrites the static lastState from savedState.
 */
package app.ui;

import android.view.View;

public final class ButtonClickListener4 implements View.OnClickListener {
    private static int lastState = 1;
    private static int savedState;
    public final PreAuthorizationFragment handler;

    public ButtonClickListener4(PreAuthorizationFragment handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View view) {
        // The first sum works out to savedState + 97 and the second to savedState + 43. Only each
        // value mod 128 is kept in lastState.
        int state = savedState;
        int xorPart = state ^ 0x61;
        int carry = -(-((state & 0x61) << 1));
        int sum = (xorPart & carry) + (carry | xorPart);
        lastState = sum % 128;
        int parity = sum % 2;
        PreAuthorizationFragment.onNextClick(this.handler, view);
        int shifted = savedState + 44;
        sum = ((shifted | 0xffffffff) << 1) - ~shifted;
        lastState = sum % 128;
        parity = sum % 2;
    }
}
