/*
 * Click listener that forwards each click to a static CheckoutFragment method, passing the
 * captured fragment and the clicked view.
 */
package app.ui;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final CheckoutFragment actions;

    public ActionClickListener(CheckoutFragment checkoutFragment) {
        this.actions = checkoutFragment;
    }

    @Override
    public final void onClick(View view) {
        CheckoutFragment.onRetryClick(this.actions, view);
    }
}
