package app.ui;

import android.view.View;

/**
 * Passes clicks on to {@link CheckoutFragment#handleClick} together with the held handler.
 */
public final class SheetClickListener implements View.OnClickListener {

    public final CheckoutFragment handler;

    /**
     * The fragment is fixed at construction, so each listener is bound to exactly one fragment.
     */
    public SheetClickListener(CheckoutFragment handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View v) {
        CheckoutFragment.handleClick(handler, v);
    }
}
