/*
 * Runnable that holds one BottomSheetDialog and, each time it runs, hands that dialog to
 * BottomSheetUtils.expand.
 */
package app.ui;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class BottomSheetExpandTask implements Runnable {

    public final BottomSheetDialog dialog;

    public BottomSheetExpandTask(BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        BottomSheetUtils.expand(dialog);
    }
}
