package app.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Passes clicks on to {@link CardReaderController#closeDialog} together with the held dialog.
 */
public final class DialogDismissListener implements View.OnClickListener {

    public final Dialog dialog;
    public DialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Hands the held dialog and the clicked view to the static closer; adds no logic of its
        // own.
        CardReaderController.closeDialog(dialog, v);
    }
}
