/*
 * Runnable that passes its stored ContactFragment and Context to ContactFragment.refreshContacts,
 * updating a static counter before and after the call.
 */
package app.ui;

import android.content.Context;

public final class ContextRunnable implements Runnable {
    public final ContactFragment helper;
    public final Context context;

    private static int stateA;
    private static int stateB;

    static {
        stateA = 1;
    }

    public ContextRunnable(ContactFragment helper, Context context) {
        this.helper = helper;
        this.context = context;
    }

    @Override
    public void run() {
        {
            int sum = stateA + 6 - 1;
            // stateA stays 1, so this sets stateB to 6.
            stateB = sum % 128;
            ContactFragment.refreshContacts(helper, context);
            // bitwise form of stateA + 0x17
            int next = (stateA ^ 0x17) + ((stateA & 0x17) << 1);

            stateB = next % 128;
            // stateA is never reassigned, so next is always 24 and run returns here.
            if (next % 2 == 0) {
                return;
            }
            Object obj = null;
            obj.hashCode();
        }
    }
}
