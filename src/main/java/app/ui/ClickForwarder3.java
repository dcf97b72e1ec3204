/*
 * Forwards each click to ActionTarget.dispatchClick with the stored target and clicked view,
 * advancing two static counters around the call.
 */
package app.ui;

import android.view.View;

public final class ClickForwarder3 implements View.OnClickListener {
    public final ActionTarget target;
    private static int lastState;
    private static int toggleState;

    static {
        toggleState = 1;
    }

    public ClickForwarder3(ActionTarget target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        {
            // bitwise form of toggleState + 0x5f
            int sum = ((toggleState | 0x5f) << 1) - (toggleState ^ 0x5f);
            lastState = sum % 128;
            ActionTarget.dispatchClick(target, v);
            // From toggleState 1, lastState becomes 96, then 96 + 55 = 151 leaves toggleState at
            // 23 for the next click.
            int next = ((lastState | 0x37) << 1) - (lastState ^ 0x37);
            toggleState = next % 128;
        }
    }
}
