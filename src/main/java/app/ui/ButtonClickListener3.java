/*
 * Forwards each click to ResultUpdater.showView along with the CheckoutFragment captured at
 * construction, and updates two static counters around that call.
 */
package app.ui;

import android.view.View;

public final class ButtonClickListener3 implements View.OnClickListener {
    public final CheckoutFragment fragment;

    public ButtonClickListener3(CheckoutFragment fragment) {
        this.fragment = fragment;
    }

    // Obfuscation counters updated on each click.
    private static int secondaryCounter = 1;
    private static int primaryCounter;

    @Override
    public final void onClick(View view) {
        secondaryCounter = (primaryCounter + 89) % 128;
        CheckoutFragment target = this.fragment;
        ResultUpdater.showView(target, view);
        int counter = primaryCounter;
        int common = counter & 0x4d;
        // The bit expression reduces to counter + 77. Nothing here writes primaryCounter, so it
        // stays at its default 0 and each click stores 77 (after 89 above).
        int next = ((counter ^ 0x4d | common) << 1) - ~-((counter | 0x4d) & ~common) - 1;
        secondaryCounter = next % 128;
    }
}
