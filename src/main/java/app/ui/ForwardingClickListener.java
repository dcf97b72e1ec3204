/*
 * Adapts a View click into a controller call: onClick hands the stored CardReaderController and
 * the clicked view to the static CardReaderController.handleClick. Any Throwable from it is
 * rethrown unchanged by the generic rethrow helper, which lets checked exceptions pass out of
 * onClick without being declared.
 */
package app.ui;

import android.view.View;

public final class ForwardingClickListener implements View.OnClickListener {
    /**
     * Static, so all listener instances update the same counters on every click.
     */
    private static int position = 0;
    private static int state = 1;
    public final CardReaderController handler;

    @Override
    public final void onClick(View view) {
        try {
            int i3 = position + 29;
            state = i3 % 128;
            int i4 = i3 % 2;
            CardReaderController.handleClick(this.handler, view);
            int i5 = state;
            int i6 = ((i5 & 117) - (~(-(-(i5 | 117))))) - 1;
            position = i6 % 128;
            int i7 = i6 % 2;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public ForwardingClickListener(CardReaderController cardReaderController) {
        this.handler = cardReaderController;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
