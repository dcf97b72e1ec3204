/*
 * Click listener that forwards each click, with its stored SettingsAccountFragment, to
 * SettingsAccountFragment.onThirdButtonClick.
 */
package app.ui;

import android.view.View;

public final class ClickActionListener implements View.OnClickListener {
    private static int seed = 1;
    /**
     * Never assigned, so it stays 0 and the branch below is chosen the same way on every click.
     */
    private static int mark = 0;
    public final SettingsAccountFragment action;

    public ClickActionListener(final SettingsAccountFragment action) {
        this.action = action;
    }

    @Override
    public final void onClick(final View it) {
        // Rolling counter; its parity picks the branch, both of which forward the click.
        int current = mark;
        int distinct = current ^ 0x6b;
        int doubled = (current & 0x6b | distinct) << 1;
        int negated = -distinct;
        // (a & b) + (a | b) equals a + b, and doubled minus distinct is mark + 0x6b, so next is 0
        // + 107 = 107.
        int next = (doubled & negated) + (doubled | negated);
        seed = next % 128;
        // 107 is odd, so this branch is the one taken.
        if (next % 2 != 0) {
            SettingsAccountFragment.onThirdButtonClick(this.action, it);
        } else {
            SettingsAccountFragment.onThirdButtonClick(this.action, it);
            ((ClickActionListener) null).hashCode();
        }
    }
}
