/*
 * Forwards a view click, with the controller captured at construction, to
 * ActivityController.onViewClick; the static counter updates around that call never change its
 * arguments.
 */
package app.ui;

import android.view.View;

// Action click listener
public final class ActionClickListener8 implements View.OnClickListener {
    public final ActivityController target;
    
    public ActionClickListener8(ActivityController target) {
        this.target = target;
    }
    
    
    
    @Override
    public final void onClick(View view) {
        // Counter arithmetic; stateSeed never changes, so the throwing branch is never taken
        int seed = stateSeed;
        // This works out to seed + 0x23, so with stateSeed at 1 next is 36; lastState is only
        // written here, never read.
        int next = ((seed ^ 0x23 | seed & 0x23) << 1) - (~seed & 0x23 | seed & ~0x23);
        lastState = next % 128;
        int parity = next % 2;
        ActivityController.onViewClick(target, view);
        int seed2 = stateSeed;
        int mixed = seed2 & ~0x6b | ~seed2 & 0x6b;
        int carry = (seed2 & 0x6b) << 1;
        // mixed + carry equals seed2 + 0x6b, so with seed2 at 1 next2 is 108, which is even, and
        // the method returns at the check below.
        int next2 = (mixed ^ carry) + ((carry & mixed) << 1);
        lastState = next2 % 128;
        if (next2 % 2 == 0) {
            return;
        }
        int crash = 99 / 0;
    }
    
    private static int stateSeed = 1;
    private static int lastState;
}
