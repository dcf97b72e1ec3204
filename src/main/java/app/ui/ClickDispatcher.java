/*
 * Shared click listener, reached through INSTANCE, that passes the clicked view to
 * PrinterSettingsFragment.startPrinting on either branch; private static fields carry a counter
 * between clicks.
 */
package app.ui;

import android.view.View;

public final class ClickDispatcher implements View.OnClickListener {
    public static final ClickDispatcher INSTANCE = new ClickDispatcher();

    private static int lastState;
    private static int currentState;

    static {
        currentState = 1;
        int next = (lastState & 0x71) + (lastState | 0x71);
        currentState = next % 128;
    }

    private ClickDispatcher() {}

    @Override
    public final void onClick(View v) {
        boolean odd = false;
        // Equals currentState + 0x1b: the static block leaves currentState at 113, so the first
        // click gives 140 and lastState 12, and the closing step then sets currentState to 12 +
        // 0x17 = 35.
        int next = (currentState & 0x1b) + (currentState | 0x1b);
        lastState = next % 128;
        if (next % 2 != 0) {
            odd = true;
        }

        if (odd) {
            PrinterSettingsFragment.startPrinting(v);
            // always throws NullPointerException
            ((ClickDispatcher) null).hashCode();
        } else {
            PrinterSettingsFragment.startPrinting(v);
        }

        int masked = lastState & 0x17;
        int following = masked + (lastState | 0x17);
        currentState = following % 128;
    }
}
