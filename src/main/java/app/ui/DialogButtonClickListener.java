/*
 * Dialog click listener that forwards the captured CheckoutFragment, the dialog and the which
 * value (the pressed button or the chosen item position) to the static
 * CheckoutFragmentHelper.handle method.
 */
package app.ui;

import android.content.DialogInterface;

public final class DialogButtonClickListener implements DialogInterface.OnClickListener {
    public final CheckoutFragment actions;

    public DialogButtonClickListener(CheckoutFragment checkoutFragment) {
        this.actions = checkoutFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        CheckoutFragmentHelper.handle(this.actions, dialogInterface, i);
    }
}
