/*
 * View click listener that holds one Dialog and passes it with the clicked view to the static
 * CheckoutFragment.closeDialog method.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissClickListener(Dialog dialog2) {
        this.dialog = dialog2;
    }

    @Override
    public final void onClick(View view) {
        CheckoutFragment.closeDialog(this.dialog, view);
    }
}
