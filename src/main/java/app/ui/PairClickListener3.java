/*
 * Forwards a view click, together with the bound controller and shop item, to
 * ActivityController.handleClick. Both branches make that call, and a counter derived from seed
 * only picks the path.
 */
package app.ui;

import android.view.View;

/**
 * Forwards clicks to {@link ActivityController} together with the bound item.
 */
public final class PairClickListener3 implements View.OnClickListener {
    /**
     * Not reassigned in this class, so it keeps its initial value of 1.
     */
    private static int seed = 1;
    private static int lastCode;

    /**
     * The controller and item are fixed at construction and passed unchanged on each click.
     */
    public final ActivityController firstTarget; public final ShopItem secondTarget;

    public PairClickListener3(ActivityController firstTarget, ShopItem secondTarget)
    {
        this.firstTarget = firstTarget;
        this.secondTarget = secondTarget;
    }

    @Override
    public final void onClick(View view) {
        // Counter bookkeeping; both branches forward the click.
        int counter = seed + 121 - 1 - 0 - 1;

        // With seed at 1, counter is 1 + 121 - 1 - 0 - 1 = 120, so lastCode becomes 120 and even
        // is true.
        lastCode = counter % 128;
        boolean even = counter % 2 == 0;

        if (even)
        {
            ActivityController.handleClick(firstTarget, secondTarget, view);
            return;
        }

        ActivityController.handleClick(firstTarget, secondTarget, view);

        Object[] none = null;
        int length = none.length;
    }
}
