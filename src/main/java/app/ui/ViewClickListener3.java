/*
 * Click listener that passes the clicked view and the FragmentAnimator it holds to
 * FragmentAnimator.animate. Each click chains the two shared static counters: cursor becomes (slot
 * + 109) % 128, and then slot becomes (cursor + 73) % 128.
 */
package app.ui;

import android.view.View;

public final class ViewClickListener3 implements View.OnClickListener {

    private static int slot = 0;

    private static int cursor = 1;
    public final FragmentAnimator holder;

    public ViewClickListener3(FragmentAnimator fragmentAnimator) {
        try {
            this.holder = fragmentAnimator;
        } catch (IllegalStateException e) {
            throw e;
        }
    }

    @Override
    public final void onClick(View view) {
        boolean z;
        RuntimeException e;
        try {
            int i = slot;
            // i2 is (slot|109) + 1 and i3 is (slot&109) - 1, and their sum is slot + 109. slot
            // starts at 0, so i4 is 109 and cursor becomes 109.
            int i2 = -(~(i | 109));
            int i3 = (i & 109) - 1;
            int i4 = (i2 ^ i3) + ((i3 & i2) << 1);
            int i5 = i4 % 128;
            cursor = i5;
            // slot only ever holds an even value: it starts at 0, and an odd cursor plus 73 is
            // even. So i4 is always odd, z is always true, and each click takes the second path.
            if (i4 % 2 == 0) {
                z = false;
            } else {
                z = true;
            }
            if (!z) {
                try {
                    FragmentAnimator.animate(this.holder, view);
                    Object[] objArr = null;
                    int length = objArr.length;
                    return;
                } catch (NullPointerException e2) {
                    throw e2;
                }
            }
            try {
                FragmentAnimator.animate(this.holder, view);
                // i9 is cursor + 73, which is always even, so the 'Q' check returns. Tracing from
                // the start: 109 gives 182 and slot becomes 54; the next click gives cursor 35 and
                // slot 108.
                int i6 = cursor;
                int i7 = i6 & 73;
                int i8 = -(-(i6 ^ 73 | i7));
                int i9 = ((i7 | i8) << 1) - (i8 ^ i7);
                slot = i9 % 128;
                if ((i9 % 2 == 0 ? 'Q' : '9') == 'Q') {
                    return;
                }
                Object[] objArr2 = null;
                int length2 = objArr2.length;
            } catch (NullPointerException e3) {
                e = e3;
                throw e;
            }
        } catch (IllegalStateException e4) {
            e = e4;
            throw e;
        }
    }
}
