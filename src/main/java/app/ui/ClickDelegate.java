/*
 * Forwards a click to OnBoardingFragment.onSkipClick for the held fragment, while static counters
 * pick the branch that does the forwarding.
 */
package app.ui;

import android.view.View;

public final class ClickDelegate implements View.OnClickListener {
    public final OnBoardingFragment clickAction;
    private static int counter = 1;
    private static int lastValue;

    public ClickDelegate(OnBoardingFragment clickAction) {
        this.clickAction = clickAction;
    }

    @Override
    public final void onClick(View view) {
        // (counter ^ 65) plus the shifted carry (counter & 65) << 1 is counter + 65; with counter
        // at 1 this is 66, which is even, so the first branch runs.
        int carry = (counter & 65) << 1;
        int step = (counter ^ 65) + carry;
        lastValue = step % 128;
        // An odd counter value ends in a deliberate NullPointerException.
        if (step % 2 == 0) {
            OnBoardingFragment.onSkipClick(clickAction, view);
        } else {
            OnBoardingFragment.onSkipClick(clickAction, view);
            Object[] objArr = null;
            int length = objArr.length;
        }
        int next = (counter & 31) + (counter | 31);
        lastValue = next % 128;
        // next is counter + 31, which is 32 for counter 1; an even value yields 'Y', so the method
        // returns.
        if ((next % 2 == 0 ? 'Y' : 'S') != 'S') {
            return;
        }
        // An odd counter value ends in a deliberate ArithmeticException.
        int crash = 75 / 0;
    }
}
