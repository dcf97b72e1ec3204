/*
 * Click listener that passes its captured InfoFragment and the clicked view to the static
 * InfoFragment.dispatchSenary method.
 */
package app.ui;

import android.view.View;

public final class SingleActionClickListener implements View.OnClickListener {
    public final InfoFragment handler;

    public SingleActionClickListener(InfoFragment infoFragment) {
        this.handler = infoFragment;
    }

    @Override
    public final void onClick(View view) {
        InfoFragment.dispatchSenary(this.handler, view);
    }
}
