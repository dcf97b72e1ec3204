/*
 * Forwards each click to InfoFragment.runWithLabel, along with the fragment and a label fixed at
 * construction and the clicked view.
 */
package app.ui;

import android.view.View;

public final class NamedClickListener implements View.OnClickListener {
    public final InfoFragment controller;
    /**
     * Set once per listener, so every click from this listener passes the same label.
     */
    public final String label;

    public NamedClickListener(InfoFragment controller, String label) {
        this.controller = controller;
        this.label = label;
    }

    @Override
    public final void onClick(View v) {
        InfoFragment controller = this.controller;
        String label = this.label;
        InfoFragment.runWithLabel(controller, label, v);
    }
}
