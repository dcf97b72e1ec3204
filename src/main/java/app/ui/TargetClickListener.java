/*
 * Passes a view click to CardReaderController.handleClick with the stored controller, recording a
 * static checkpoint first.
 */
package app.ui;

import android.view.View;

public final class TargetClickListener implements View.OnClickListener {
    private static int counter;
    private static int checkpoint = 1;
    public final CardReaderController controller;

    public TargetClickListener(CardReaderController cardReaderController) {
        this.controller = cardReaderController;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = counter;
        // Equals counter + 79. Counter keeps its default 0, so checkpoint is 79 and z is false,
        // and the division by zero after the call is not reached.
        int i2 = (i ^ 79) + ((i & 79) << 1);
        checkpoint = i2 % 128;
        boolean z = i2 % 2 == 0;
        CardReaderController.handleClick(this.controller, view);
        // Fails deliberately on an even counter value.
        if (z) {
            int i3 = 39 / 0;
        }
    }
}
