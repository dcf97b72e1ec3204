/*
 * Handles a button press in a dialog. It passes the checkout fragment, route and item captured at
 * construction, plus the dialog and the pressed button code, to
 * CheckoutFragmentDialogs.handleDialogClick.
 */
package app.ui;

import android.content.DialogInterface;

public final class PromptClickListener implements DialogInterface.OnClickListener {
    public final CheckoutFragment promptController;
    public final NavRoute promptModel;
    public final Item promptAction;

    public PromptClickListener(CheckoutFragment controller, NavRoute model, Item action) {
        this.promptController = controller;
        this.promptModel = model;
        this.promptAction = action;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CheckoutFragment controller = promptController;
        NavRoute model = promptModel;
        Item action = promptAction;
        CheckoutFragmentDialogs.handleDialogClick(controller, model, action, dialog, which);
    }
}
