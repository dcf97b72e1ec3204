/*
 * Passes a view click to ActivityController.onViewClick with the stored controller, and advances
 * the static pathSeed, which all instances share, on every click.
 */
package app.ui;

import android.view.View;

/**
 * Forwards view clicks to {@link ActivityController}.
 */
public final class ViewClickListener4 implements View.OnClickListener {
    // Counters that pick which of the branches below is taken.
    private static int pathSeed;
    private static int pathState = 1;
    public final ActivityController clickHandler;

    public ViewClickListener4(ActivityController clickHandler) {
        this.clickHandler = clickHandler;
    }

    @Override
    public final void onClick(View v) {
        int i = (pathSeed | 106) << 1;
        int i2 = -(pathSeed ^ 106);
        int i4 = (i & i2) + (i2 | i);
        // i4 reduces to pathSeed + 106, so pathState is (pathSeed + 105) % 128, which is 105 on
        // the first click.
        int i3 = i4 - 1;
        pathState = i3 % 128;
        ActivityController.onViewClick(this.clickHandler, v);
        int i6 = ((pathState | 43) << 1) - (pathState ^ 43);
        // i6 is pathState + 43, which is 148 on the first click, so pathSeed becomes 20; the next
        // click gives pathState 125 and pathSeed 40.
        pathSeed = i6 % 128;
        if (i6 % 2 != 0) {
            ((ViewClickListener4) null).hashCode();
        }
    }
}
