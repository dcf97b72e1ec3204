/*
 * Forwards each click, with the clicked view, to AmountFragment.rebindView for the fragment stored
 * at construction.
 */
package app.ui;

import android.view.View;

public final class ActionClickListener5 implements View.OnClickListener {
    public final AmountFragment handler;

    public ActionClickListener5(AmountFragment handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View view) {
        AmountFragment.rebindView(this.handler, view);
    }
}
