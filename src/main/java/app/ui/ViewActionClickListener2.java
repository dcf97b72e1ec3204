/*
 * Click listener that hands the stored ActionTarget and the clicked view to
 * ActionTarget.handleClick, stepping the static counter and tempIndex modulo 128 around the call.
 */
package app.ui;

import android.view.View;

public final class ViewActionClickListener2 implements View.OnClickListener {
    private static int counter = 1;
    private static int tempIndex;
    public final ActionTarget handler;

    public ViewActionClickListener2(ActionTarget actionTarget) {
        try {
            this.handler = actionTarget;
        } catch (ArrayStoreException caught) {
            throw caught;
        }
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int value = counter;
        int low = value & 3;
        // (value | 3) & ~low is value ^ 3, so nextIndex is counter + 3. For example, counter 1
        // gives 4.
        int nextIndex = ((value | 3) & ~low) + (low << 1);
        tempIndex = nextIndex % 128;
        if (nextIndex % 2 != 0) {
            ActionTarget.handleClick(this.handler, view);
            Object obj = null;
            obj.hashCode();
        } else {
            ActionTarget.handleClick(this.handler, view);
        }
        // Stores (tempIndex + 87) % 128 into counter.
        int nextIndex2 = tempIndex + 88 + 0 - 1;
        counter = nextIndex2 % 128;
        int parity = nextIndex2 % 2;
    }
}
