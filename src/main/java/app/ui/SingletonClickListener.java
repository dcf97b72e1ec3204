/*
 * A single shared instance forwards each clicked view to PrinterSettingsFragment.toggleConnection,
 * adjusting the counters stateX and stateY around the call.
 */
package app.ui;

import android.view.View;

/**
 * Shared click listener that passes clicks to PrinterSettingsFragment.toggleConnection.
 */
public final class SingletonClickListener implements View.OnClickListener {
    private static int stateX = 1;
    private static int stateY;

    public static final SingletonClickListener instance = new SingletonClickListener();

    static {
        // This block runs after instance is created. With stateX at 1, (1|65)*2 - (1^65) gives 66,
        // which is even, so stateY becomes 66 and class loading succeeds.
        int mix = (stateX | 65) << 1;
        int neg = -(stateX ^ 65);
        int mix2 = ((mix | neg) << 1) - (neg ^ mix);
        stateY = mix2 % 128;
        if (mix2 % 2 != 0) {
            throw null;
        }
    }

    private SingletonClickListener() {}

    @Override
    public final void onClick(View view) {
        int mix1 = stateY;
        // Adds 113 to stateY, so from 66 stateX becomes 51. Adding 47 afterwards gives 98, which
        // is even, so nothing is thrown.
        int mix2 = (mix1 ^ 113) + ((mix1 & 113) << 1);
        stateX = mix2 % 128;
        int parity = mix2 % 2;
        PrinterSettingsFragment.toggleConnection(view);
        int mix3 = stateX;
        int mix4 = ((mix3 | 47) << 1) - (mix3 ^ 47);
        stateY = mix4 % 128;
        if (mix4 % 2 != 0) {
            throw null;
        }
    }
}
