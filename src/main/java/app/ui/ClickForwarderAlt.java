/*
 * Forwards each click to ActionTarget.dispatchToggle with the stored target and clicked view,
 * advancing two static counters shared by all instances.
 */
package app.ui;

import android.view.View;

public final class ClickForwarderAlt implements View.OnClickListener {
    public final ActionTarget target;
    private static int stateA;
    private static int stateB;

    static {
        stateB = 1;
    }

    public ClickForwarderAlt(ActionTarget target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        {
            // bitwise form of stateB + 0x6b
            int sum = (stateB | 0x6b) + (0x6b & stateB);
            stateA = sum % 128;

            // From stateB 1, sum is 108, so z is true and the first branch runs.
            boolean z = sum % 2 == 0;

            if (z) {
                ActionTarget.dispatchToggle(target, v);
            } else {
                ActionTarget.dispatchToggle(target, v);
                Object objects = null;
                objects.hashCode();
            }
            // Then stateB becomes (108 + 119) % 128 = 99.
            stateB = (stateA + 119) % 128;
        }
    }
}
