/*
 * Click listener that passes each click, along with the fragment it was built with, to
 * TipsAmountFragment's static back-click handler.
 */
package app.ui;

import android.view.View;

/**
 * Forwards clicks to TipsAmountFragment.
 */
public final class ActionClickListener7 implements View.OnClickListener {

    public final TipsAmountFragment target;

    public ActionClickListener7(TipsAmountFragment target) {
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        TipsAmountFragment.onBackClick(target, v);
    }
}
