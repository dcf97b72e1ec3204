/*
 * Forwards each click on its view to InfoFragment.dispatchQuaternary, along with the fragment
 * given at construction and the clicked view.
 */
package app.ui;

import android.view.View;

public final class ButtonClickListener2 implements View.OnClickListener {
    public final InfoFragment controller;

    public ButtonClickListener2(InfoFragment controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        InfoFragment.dispatchQuaternary(controller, v);
    }
}
