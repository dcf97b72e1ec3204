/*
 * Forwards each click on a view to OptionsScreen.handleClick with the held screen, stepping a
 * shared static counter on every click.
 */
package app.ui;

import android.view.View;

public final class DelegatingClickListener3 implements View.OnClickListener {
    public final OptionsScreen target;

    /**
     * Static, so the counter is shared by every instance; it starts at 1.
     */
    private static int stateA = 1;
    private static int stateB = 0;


    public DelegatingClickListener3(OptionsScreen target) {
        try {
            this.target = target;

        } catch (IndexOutOfBoundsException exception) {
            throw exception;
        }
    }

    @Override
    public final void onClick(View view) {
        // Rolling counter; an odd result divides by zero after the call.
        try {
            int A = stateA;
            // B = (A + 81 - 1)
            int B = A + 80;
            // This expression reduces to B - 1. stateA is never reassigned in this class, so A is
            // 1, B is 81 and index is 80 on every click, which is even.
            int index = ((B | 0xffffffff) << 1) - ~B;
            int newA = index % 128;

            // stateB receives index modulo 128, here 80, and is not read in this class.
            stateB = newA;

            boolean isA = (index % 2 == 0);
            if (isA) {
                OptionsScreen.handleClick(this.target, view);
            }else {
                OptionsScreen.handleClick(this.target, view);
                int dummy = 59 / 0;
            }
        } catch (Exception e) {
            throw e;
        }

    }
}
