/*
 * Forwards each click it receives to InfoFragment.hideLayout, passing the fragment given at
 * construction together with the clicked view.
 */
package app.ui;

import android.view.View;

public final class DelegatingClickListener implements android.view.View.OnClickListener {

    public final InfoFragment presenter;

    public DelegatingClickListener(InfoFragment infoFragment) {
        this.presenter = infoFragment;
    }

    @Override
    public final void onClick(View view) {
        InfoFragment.hideLayout(this.presenter, view);
    }
}
