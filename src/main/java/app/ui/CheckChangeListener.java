/*
 * Passes each checked-state change of a compound button to CompoundHelper.updateChecked with the
 * PaymentSettings held since construction, while updating a private static counter shared by all
 * instances.
 */
package app.ui;

import android.widget.CompoundButton;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    private static int currentState;
    private static int lastState;
    public final PaymentSettings holder;

    static {
        currentState = 1;
        lastState = 0;
    }

    public CheckChangeListener(PaymentSettings holder) {
        this.holder = holder;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Equals lastState + 0x63; lastState is only ever set to 0 here, so next is 99.
        int next = (lastState ^ 0x63) + ((lastState & 0x63) << 1);
        currentState = next % 128;
        CompoundHelper.updateChecked(this.holder, buttonView, isChecked);

        int following = (lastState & 0x7d) + (lastState | 0x7d);
        currentState = following % 128;
        if (following % 2 == 0) {
            // always throws NullPointerException
            int trap = ((Object[]) null).length;
        }
    }
}
