/*
 * Click listener that passes each click, with the clicked view, to CashPaymentFragment.handleClick
 * along with the fragment given at construction.
 */
package app.ui;

import android.view.View;

public final class SnackbarClickListener implements View.OnClickListener {
    
    /**
     * Fragment passed as the first argument on every click; it is set once in the constructor and
     * never reassigned.
     */
    public final CashPaymentFragment handler;
    // Control-flow counters; some of their parities deliberately throw
    private static int secondaryCounter = 1;
    private static int primaryCounter = 0;

    public SnackbarClickListener(CashPaymentFragment cashPaymentFragment) {
        this.handler = cashPaymentFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // On a first click secondaryCounter is 1, so i is 36, which is even, and only the plain
        // handleClick call runs; i2 is then 36 + 89 = 125, which is odd.
        int i = secondaryCounter + 35;
        primaryCounter = i % 128;
        if (i % 2 != 0) {
            CashPaymentFragment.handleClick(this.handler, view);
            int unused = 30 / 0;
        } else {
            CashPaymentFragment.handleClick(this.handler, view);
        }
        int i2 = primaryCounter + 89;
        secondaryCounter = i2 % 128;
        if (i2 % 2 == 0) {
            int unused = 84 / 0;
        }
    }
}
