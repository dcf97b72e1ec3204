/*
 * Forwards each click to InfoFragment.runSecondary, along with the fragment held since
 * construction and the clicked view.
 */
package app.ui;

import android.view.View;

public final class NavigateClickListener2 implements View.OnClickListener {
    public final InfoFragment controller;

    public NavigateClickListener2(InfoFragment controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        InfoFragment.runSecondary(controller, v);
    }
}
