/*
 * Forwards a view click to AmountInputView.onDigitClick with the stored input view, updating a
 * static checkpoint before and after the call.
 */
package app.ui;

import android.view.View;

public final class ClickForwarder2 implements View.OnClickListener {
    private static int counter;
    private static int checkpoint = 1;
    public final AmountInputView inputView;

    public ClickForwarder2(AmountInputView amountInputView) {
        this.inputView = amountInputView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = counter;
        int i2 = i + 22 - 1;
        checkpoint = i2 % 128;
        int i3 = i2 % 2;
        AmountInputView.onDigitClick(this.inputView, view);
        int i4 = counter;
        // Equals counter + 47. Counter keeps its default 0, so i5 and checkpoint are both 47, and
        // the odd result skips the division by zero, which would throw ArithmeticException.
        int i5 = ((i4 ^ 48) + ((i4 & 48) << 1)) - 1;
        checkpoint = i5 % 128;
        // Fails deliberately on an even counter value.
        if (i5 % 2 == 0) {
            int i6 = 68 / 0;
        }
    }
}
