/*
 * Forwards each click to InfoFragment.dispatchTertiary, along with the fragment captured at
 * construction and the clicked view.
 */
package app.ui;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {
    public final InfoFragment controller;

    public RetryClickListener(InfoFragment controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        InfoFragment.dispatchTertiary(controller, v);
    }
}
