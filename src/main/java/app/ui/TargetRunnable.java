/*
 * Runnable that calls ChangePasswordFragment.Helper.initialize on the fragment it holds. Static
 * counters shared by all instances are recomputed before and after the call. slot is never written
 * here, so every run follows the same path and returns after initialize.
 */
package app.ui;

public final class TargetRunnable implements Runnable {

    private static int cursor = 1;

    private static int slot = 0;
    public final ChangePasswordFragment target;

    public TargetRunnable(ChangePasswordFragment changePasswordFragment) {
        try {
            this.target = changePasswordFragment;
        } catch (NullPointerException e) {
            throw e;
        }
    }

    @Override
    public final void run() {
        RuntimeException e;
        try {
            // slot is always 0, so i is always 107 and cursor becomes 107; the parity computed
            // next is not used.
            int i = (slot + 108) - 1;
            try {
                cursor = i % 128;
            } catch (ArrayStoreException e2) {
                e = e2;
                throw e;
            }
            try {
                int i2 = i % 2;
            } catch (ArrayStoreException e3) {
                e = e3;
                throw e;
            }
            try {
                ChangePasswordFragment.Helper.initialize(this.target);
                // i6 is slot + 47, because 2(i&47) + (i^47) = i + 47. With slot 0 it is 47, which
                // is odd, so the '@' check returns.
                int i3 = slot;
                int i4 = i3 & 47;
                int i5 = -(-((i3 | 47) & (~i4)));
                int i6 = (i4 << 1) + i5;
                int i7 = i6 % 128;
                try {
                    cursor = i7;
                    try {
                        if ((i6 % 2 == 0 ? '.' : '@') == '@') {
                            return;
                        }
                        Object[] objArr = null;
                        int length = objArr.length;
                    } catch (ArrayIndexOutOfBoundsException e4) {
                        throw e4;
                    }
                } catch (NumberFormatException e5) {
                    e = e5;
                    throw e;
                }
            } catch (RuntimeException e6) {
                e = e6;
                throw e;
            }
        } catch (ArithmeticException e7) {
            e = e7;
            throw e;
        }
    }
}
