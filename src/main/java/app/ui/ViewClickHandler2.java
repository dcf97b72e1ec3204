/*
 * Sends each click to the static PreAuthorizationReferenceFragment.onViewClicked, together with
 * the fragment stored at construction.
 */
package app.ui;

import android.view.View;

public final class ViewClickHandler2 implements View.OnClickListener {

    public final PreAuthorizationReferenceFragment handler;

    @Override
    public void onClick(View view) {
        PreAuthorizationReferenceFragment.onViewClicked(handler, view);
    }

    public ViewClickHandler2(PreAuthorizationReferenceFragment handler) {
        this.handler = handler;
    }
}
