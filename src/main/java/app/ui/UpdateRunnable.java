/*
 * Runnable that calls CheckoutFragment.FailureCallback.handleFailure on the CheckoutFragment it
 * holds. Before and after the call it stores a value derived from the static cursor into slot.
 * cursor is never written here and stays 0, so every run takes the same branch.
 */
package app.ui;

public final class UpdateRunnable implements Runnable {

    private static int cursor = 0;

    private static int slot = 1;
    public final CheckoutFragment owner;

    public UpdateRunnable(CheckoutFragment checkoutFragment) {
        try {
            this.owner = checkoutFragment;
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public final void run() {
        boolean z;
        RuntimeException e;
        try {
            // i3 is cursor|123, and 2(a|b) minus (a^b) is a + b, so i10 is cursor + 123. With
            // cursor 0 it is 123, slot becomes 123, and the value is odd, so z is true and the
            // else branch runs.
            int i = cursor;
            int i2 = i & 123;
            int i3 = -(-(i ^ 123 | i2));
            int i10 = ((i2 | i3) << 1) - (i3 ^ i2);
            int i11 = i10 % 128;
            slot = i11;
            if (i10 % 2 == 0) {
                z = false;
            } else {
                z = true;
            }
            if (!z) {
                try {
                    try {
                        CheckoutFragment.FailureCallback.handleFailure(this.owner);
                        Object[] objArr = null;
                        int length = objArr.length;
                    } catch (Throwable th) {
                        throw th;
                    }
                } catch (IndexOutOfBoundsException e3) {
                    try {
                        throw e3;
                    } catch (UnsupportedOperationException e4) {
                        e = e4;
                        throw e;
                    }
                }
            } else {
                try {
                    try {
                        // An exception from handleFailure reaches the caller unchanged; the nested
                        // catches only rethrow the same object.
                        CheckoutFragment.FailureCallback.handleFailure(this.owner);
                    } catch (Throwable th2) {
                        throw th2;
                    }
                } catch (IndexOutOfBoundsException e5) {
                    throw e5;
                }
            }
            // By the same identity, i14 is cursor + 111, which is 111, so slot ends at 111; the
            // parity in i16 is not used.
            int i12 = cursor;
            int i14 = ((i12 | 111) << 1) - (i12 ^ 111);
            int i15 = i14 % 128;
            try {
                slot = i15;
                int i16 = i14 % 2;
            } catch (IllegalStateException e2) {
                e = e2;
                throw e;
            }
        } catch (UnsupportedOperationException e6) {
            throw e6;
        }
    }
}
