/*
 * Implements the completion callback of the imported SensoryBrandingCompletionHandler interface.
 * It forwards the reported Error, with the action target and anchor view captured at construction,
 * to BrandingAnimatorListener.hideAndCheck.
 */
package app.ui;

import android.view.View;

import com.pelvinex.SensoryBrandingCompletionHandler;

public final class ViewCompletionHandler implements SensoryBrandingCompletionHandler {
    public final ActionTarget controller;
    public final View anchorView;

    public ViewCompletionHandler(ActionTarget controller, View anchorView) {
        this.controller = controller;
        this.anchorView = anchorView;
    }

    @Override
    public final void onComplete(Error error) {
        ActionTarget target = controller;
        View view = anchorView;
        BrandingAnimatorListener.hideAndCheck(target, view, error);
    }
}
