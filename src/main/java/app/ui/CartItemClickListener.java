/*
 * Click listener that captures an item handler, a label and a position when it is created. On each
 * click it passes them, together with the clicked view, to the static
 * ItemActionHandler.handleClick.
 */
package app.ui;

import android.view.View;

public final class CartItemClickListener implements View.OnClickListener {
    public final ItemActionHandler item;
    public final int position;

    public final String label;

    private static int guardA = 0;
    private static int guardB = 1;

    /**
     * All three fields are final, so changing the label or position means creating a new listener.
     */
    public CartItemClickListener(ItemActionHandler itemActionHandler, String str, int i) {
        this.item = itemActionHandler;
        this.label = str;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        int i = guardA;
        int i2 = (i & ~73 | ~i & 73) - ~-(-((i & 73) << 1)) - 1;
        guardB = i2 % 128;
        int i3 = i2 % 2;
        ItemActionHandler.handleClick(this.item, this.label, this.position, view);
        int i4 = guardB;
        int i5 = i4 & ~45 | ~i4 & 45;
        int i6 = -(-((i4 & 45) << 1));
        int i7 = ((i5 | i6) << 1) - (i6 ^ i5);
        guardA = i7 % 128;
        if (i7 % 2 != 0) {
            throw null;
        }
    }
}
