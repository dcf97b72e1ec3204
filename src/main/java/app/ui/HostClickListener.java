/*
 * Forwards each click to CheckoutFragment.ResultUpdater.bindView, together with the fragment given
 * at construction and the clicked view.
 */
package app.ui;

import android.view.View;

public final class HostClickListener implements View.OnClickListener {
    /**
     * Fragment passed as the first argument on every click.
     */
    public final CheckoutFragment host;
    // Obfuscation counters; they carry no application state
    private static int stateIndex;
    private static int lastStateIndex = 1;

    public HostClickListener(CheckoutFragment checkoutFragment) {
        this.host = checkoutFragment;
    }

    @Override
    public final void onClick(View view) {
        lastStateIndex = (stateIndex + 79) % 128;
        CheckoutFragment.ResultUpdater.bindView(this.host, view);
        stateIndex = (lastStateIndex + 125) % 128;
    }
}
