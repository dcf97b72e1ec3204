/*
 * Click listener that passes the clicked view and the ChangePasswordFragment it holds to
 * ChangePasswordFragment.onLinkClick. Before and after that call it stores values derived from the
 * static cursor into slot. cursor is never written here and stays 1, so each click ends normally
 * once onLinkClick returns.
 */
package app.ui;

import android.view.View;

public final class ViewClickHandler implements View.OnClickListener {

    private static int cursor = 1;

    private static int slot = 0;
    public final ChangePasswordFragment target;

    public ViewClickHandler(ChangePasswordFragment changePasswordFragment) {
        try {
            this.target = changePasswordFragment;
        } catch (RuntimeException e) {
            throw e;
        }
    }

    @Override
    public final void onClick(View view) {
        try {
            try {
                int i = cursor;
                // XOR plus twice the AND is addition, so i1 is cursor + 54 = 55. Then ~i1 + 2*i1
                // is i1 - 1, giving i2 = 54, and slot becomes 54; the parity in i9 is not used.
                int i1 = (i ^ 54) + ((i & 54) << 1);
                int i2 = ~i1 + (i1 << 1);
                int i3 = i2 % 128;
                try {
                    slot = i3;
                    int i9 = i2 % 2;
                    ChangePasswordFragment.onLinkClick(this.target, view);
                    int i4 = cursor;
                    // i7 is 2(cursor|27) minus (cursor^27), which is cursor + 27 = 28. That is
                    // even, so the block below is skipped.
                    int i5 = (i4 | 27) << 1;
                    int i6 = -(((~i4) & 27) | (i4 & (~27)));
                    int i7 = (i5 ^ i6) + ((i6 & i5) << 1);
                    int i8 = i7 % 128;
                    try {
                        slot = i8;
                        if (i7 % 2 != 0) {
                            try {
                                int length2 = ((Object[]) null).length;
                            } catch (ArrayIndexOutOfBoundsException e) {
                                throw e;
                            }
                        }
                    } catch (IllegalArgumentException e2) {
                        throw e2;
                    }
                } catch (RuntimeException e3) {
                    throw e3;
                }
            } catch (NumberFormatException e4) {
                throw e4;
            }
        } catch (IllegalArgumentException e5) {
            throw e5;
        } catch (RuntimeException e6) {
            throw e6;
        }
    }
}
