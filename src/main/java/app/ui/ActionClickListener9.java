/*
 * Passes a view click, with the stored Measurable and ActivityController, to
 * ActivityController.onActionClick, and recomputes the static pathState before and after.
 */
package app.ui;

import android.view.View;

/**
 * Forwards view clicks to {@link ActivityController}.
 */
public final class ActionClickListener9 implements View.OnClickListener {
    // Counters that pick which of the branches below is taken.
    private static int pathState = 1;
    private static int pathSeed;
    public final Measurable actionPresenter;
    public final ActivityController clickHandler;

    public ActionClickListener9(Measurable actionPresenter, ActivityController clickHandler) {
        this.actionPresenter = actionPresenter;
        this.clickHandler = clickHandler;
    }

    @Override
    public final void onClick(View v) {
        int i = pathSeed + 86;
        // (i & ~0) is i and (i | 0xffffffff) is -1, so i1 is pathSeed + 85; with pathSeed at 0,
        // pathState becomes 85.
        int i1 = (i & ~0) + (i | 0xffffffff);
        pathState = i1 % 128;
        ActivityController.onActionClick(this.actionPresenter, this.clickHandler, v);
        int i4 = pathSeed | 69;
        int i5 = i4 << 1;
        int i6 = -(~(pathSeed & 69) & i4);
        int i3 = (i5 ^ i6) + ((i6 & i5) << 1);
        pathState = i3 % 128;
        // i3 reduces to pathSeed + 69, which is 69 at pathSeed 0; that is odd, so the ternary
        // yields 23.
        if ((i3 % 2 == 0 ? 29 : 23) != 23) {
            int length = ((Object[]) null).length;
        }
    }
}
