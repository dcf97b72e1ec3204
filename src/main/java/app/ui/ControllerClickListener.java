/*
 * Forwards each click to PreAuthorizationFragment2.onViewClick with the stored controller and
 * clicked view, advancing two static counters around the call.
 */
package app.ui;

import android.view.View;

public final class ControllerClickListener implements View.OnClickListener {
    public final PreAuthorizationFragment2 controller;

    private static int stateA;
    private static int stateB;

    static {
        stateB = 1;
    }

    public ControllerClickListener(PreAuthorizationFragment2 controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        {
            // bitwise form of stateA + 0x51
            int sum = ((stateA | 0x51) << 1) - (stateA ^ 0x51);
            // stateA starts at 0, so the first click sets stateB to 81, then stateA to (81 + 103)
            // % 128 = 56.
            stateB = sum % 128;
            PreAuthorizationFragment2.onViewClick(controller, v);
            int next = ((stateB | 0x67) << 1) - (stateB ^ 0x67);
            stateA = next % 128;
        }
    }
}
