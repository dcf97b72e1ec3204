/*
 * Forwards an activity result to the PaymentQrFragment it holds, casting the result object to
 * Boolean and passing it with the fragment to PaymentQrFragment.setFlag. The static counters
 * cursor and slot are shared by all instances. cursor is only read here and slot only written, so
 * every call follows the same path.
 */
package app.ui;

import androidx.activity.result.ActivityResultCallback;

public final class BooleanResultCallback implements ActivityResultCallback {

    /**
     * Private and never written in this class, so it stays 0 for every call.
     */
    private static int cursor = 0;

    private static int slot = 1;
    public final PaymentQrFragment owner;

    public BooleanResultCallback(PaymentQrFragment paymentQrFragment) {
        try {
            this.owner = paymentQrFragment;
        } catch (IllegalStateException e) {
            throw e;
        }
    }

    @Override
// androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        int i;
        boolean z;
        try {
            try {
                // With cursor fixed at 0, i2 is always 31, which is odd, so z is true and the
                // branch that only calls setFlag runs.
                int i2 = (cursor + 32) - 1;
                try {
                    slot = i2 % 128;
                    if (i2 % 2 == 0) {
                        z = false;
                    } else {
                        z = true;
                    }
                    if (!z) {
                        PaymentQrFragment.setFlag(this.owner, (Boolean) obj);
                        int i3 = 88 / 0;
                    } else {
                        PaymentQrFragment.setFlag(this.owner, (Boolean) obj);
                    }
                    // These steps add 93 to cursor, because 2(c|93) minus (c^93) equals c + 93.
                    // With c = 0, i9 is 93, which is odd, so i becomes 26 and the following check
                    // is skipped.
                    int i4 = cursor;
                    int i5 = i4 | 93;
                    int i6 = i5 << 1;
                    int i7 = ~(i4 & 93);
                    int i8 = -(i5 & i7);
                    int i9 = (i6 ^ i8) + ((i8 & i6) << 1);
                    int i10 = i9 % 128;
                    try {
                        slot = i10;
                        if (i9 % 2 == 0) {
                            i = 4;
                        } else {
                            i = 26;
                        }
                        if (i != 26) {
                            ((BooleanResultCallback) null).superHashCode();
                        }
                    } catch (ClassCastException e) {
                        throw e;
                    }
                } catch (UnsupportedOperationException e2) {
                    throw e2;
                }
            } catch (Throwable th) {
                // sneakyThrow rethrows any Throwable, checked ones included, without wrapping it.
                throw sneakyThrow(th);
            }
        } catch (NullPointerException e3) {
            throw e3;
        }
    }

    /**
     * Because of generic erasure the cast to T is unchecked, so the original throwable is thrown
     * as it is. The declared return value is never produced; it only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * super here is Object, so this returns the identity hash code.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
