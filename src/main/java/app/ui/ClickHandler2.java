/*
 * Click listener that passes each click, plus the HostFragment given at construction, to
 * HostFragment's static click handler.
 */
package app.ui;

import android.view.View;

/**
 * Forwards clicks to HostFragment.
 */
public final class ClickHandler2 implements View.OnClickListener {

    public final HostFragment target;

    public ClickHandler2(HostFragment target) {
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        HostFragment.handleClick(target, v);
    }
}
