/*
 * Click listener that forwards each click, with the InfoFragment it was built with, to
 * InfoFragment.runTertiary. Before and after the call it steps the static fields counter and
 * counter2 modulo 128.
 */
package app.ui;

import android.view.View;

public final class InvokeClickListener implements View.OnClickListener {
    private static int counter;
    private static int counter2 = 1;
    public final InfoFragment handler;

    public InvokeClickListener(InfoFragment infoFragment) {
        try {
            this.handler = infoFragment;
        } catch (ClassCastException caught) {
            throw caught;
        }
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int value = counter2;
        int mixed = value ^ 5;
        int doubled = (value & 5 | mixed) << 1;
        int negated = -mixed;
        // doubled is 2 * (value | 5) and negated is -(value ^ 5), so nextIndex is counter2 + 5.
        int nextIndex = (doubled ^ negated) + ((doubled & negated) << 1);
        counter = nextIndex % 128;
        int parity = nextIndex % 2;
        InfoFragment.runTertiary(this.handler, view);
        int current = counter;
        int low = current & 0x13;
        int high = -(-(current ^ 0x13 | low));
        // low and high add up to counter + 19, stored into counter2.
        int nextIndex2 = (low ^ high) + ((high & low) << 1);
        counter2 = nextIndex2 % 128;
        int parity2 = nextIndex2 % 2;
    }
}
