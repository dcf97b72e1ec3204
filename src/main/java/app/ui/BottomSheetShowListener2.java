package app.ui;

import android.content.DialogInterface;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Forwards the show event of a bottom sheet dialog to its {@link SelectionSheet}.
 */
public final class BottomSheetShowListener2 implements DialogInterface.OnShowListener {
    /**
     * Static, so shared by every instance of this listener.
     */
    private static int lastCode;
    private static int seed = 1;

    /**
     * Both fixed at construction; each show event reports the same host and dialog.
     */
    public final SelectionSheet host; public final BottomSheetDialog dialog;

    public BottomSheetShowListener2(SelectionSheet host, BottomSheetDialog dialog)
    {
        this.host = host;
        this.dialog  = dialog;
    }

    /**
     * Called when the bottom sheet dialog is shown.
     */
    @Override
    public final void onShow(DialogInterface di) {
        // Counter bookkeeping; it does not change what the listener does.
        int sum = (seed | 36) + (seed & 36);
        int counter = ~sum + ((sum & ~0) << 1);

        lastCode = counter % 128;

        // Passes the dialog bound here as well as the DialogInterface received, which are handled
        // as separate arguments.
        SelectionSheet.onDialogShow(host, dialog, di);

        counter = lastCode;
        counter = (((counter ^ 9) | (counter & 9)) << 1) - ~-((~counter & 9) | (counter & ~9)) - 1;
        seed = counter % 128;

        if ((counter % 2 == 0))
        {
            ((BottomSheetShowListener2) null).hashCode();
        }
    }
}
