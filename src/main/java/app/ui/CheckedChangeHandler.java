/*
 * Checked-change listener that passes its PaymentSettings, the toggled button and the new checked
 * state to CompoundHelper.onToggleChanged.
 */
package app.ui;

import android.widget.CompoundButton;

public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    private static int counter = 1;
    private static int pending = 0;
    public final PaymentSettings settings;

    public CheckedChangeHandler(PaymentSettings settings) {
        this.settings = settings;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // the parity of the rolling counters picks the branch
        int next = counter + 51;
        // Nothing in this class writes counter, so next is always 1 + 51 = 52. pending settles at
        // 52, and because 52 is even the else branch runs.
        pending = next % 128;
        if (next % 2 != 0) {
            CompoundHelper.onToggleChanged(settings, button, isChecked);
            ((CheckedChangeHandler) null).hashCode();
        } else {
            CompoundHelper.onToggleChanged(settings, button, isChecked);
        }
    }
}
