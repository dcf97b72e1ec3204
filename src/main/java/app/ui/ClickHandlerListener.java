/*
 * Click listener that forwards each click, with its stored SettingsAccountFragment, to
 * SettingsAccountFragment.onFirstButtonClick, updating a private static counter before and after
 * the call.
 */
package app.ui;

import android.view.View;

public final class ClickHandlerListener implements View.OnClickListener {
    private static int seed = 0;
    /**
     * Never assigned, so it stays 1 and both parity checks come out the same on every click.
     */
    private static int mark = 1;
    public final SettingsAccountFragment action;

    public ClickHandlerListener(final SettingsAccountFragment action) {
        this.action = action;
    }

    @Override
    public final void onClick(final View it) {
        // Rolling counter; its parity picks the branch, both of which forward the click.
        int current = mark;
        // (v & 0x15) + (v | 0x15) equals v + 0x15: 1 + 21 = 22, which is even, so the else branch
        // runs.
        int next = (current & 0x15) + (current | 0x15);
        seed = next % 128;
        if (next % 2 != 0) {
            SettingsAccountFragment.onFirstButtonClick(this.action, it);
            ((ClickHandlerListener) null).hashCode();
        } else {
            SettingsAccountFragment.onFirstButtonClick(this.action, it);
        }
        int value = mark;
        // Twice (v | 0x4b) minus (v ^ 0x4b) is v + 0x4b; with v = 1 this is 150 - 74 = 76, written
        // to seed.
        int after = ((value ^ 0x4b | value & 0x4b) << 1) - ~-(~value & 0x4b | value & ~0x4b) - 1;
        seed = after % 128;
        if (after % 2 != 0) {
            ((ClickHandlerListener) null).hashCode();
        }
    }
}
