/*
 * Routes a click through ClickActions.instance.dispatch with the held Function3, the CacheItem and
 * the clicked view, stepping two shared static counters before and after.
 */
package app.ui;

import android.view.View;

import kotlin.jvm.functions.Function3;

public final class FunctionClickListener2 implements View.OnClickListener {
    // Counters advanced on every call.
    private static int pendingState;
    private static int savedState = 1;
    public final Function3 function;
    public final CacheItem target;

    public FunctionClickListener2(Function3 function3, CacheItem cacheItem) {
        this.function = function3;
        this.target = cacheItem;
    }

    @Override
    public final void onClick(View view) {
        try {
            int i = savedState;
            int i2 = i & 95;
            int i3 = i | 95;
            // Adds i & 95 to i | 95, which is i + 95: from savedState 1, pendingState becomes 96.
            int i4 = (i2 ^ i3) + ((i2 & i3) << 1);
            pendingState = i4 % 128;
            int i5 = i4 % 2;
            ClickActions.instance.dispatch(this.function, this.target, view);
            int i6 = pendingState;
            // Equals i6 + 51, so 96 yields 147 and savedState becomes 19, the start value for the
            // next call.
            int i7 = ((i6 | 51) << 1) - (i6 ^ 51);
            savedState = i7 % 128;
            if (i7 % 2 == 0) {
                int length = ((Object[]) null).length;
            }
        } catch (Exception e) {
            throw e;
        }
    }
}
