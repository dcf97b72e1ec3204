/*
 * Runnable that hands a host activity, an action and a result callback to HostActivity.launch when
 * it runs. Before and after the launch it updates two static counters that every instance shares.
 */
package app.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DeferredAction implements Runnable {
    private static int flowState;
    private static int flowKey = 1;

    public final HostActivity host;
    public final Function0 action;
    public final Function1 callback;

    public DeferredAction(HostActivity hostActivity, Function0 function0, Function1 function1) {
        this.host = hostActivity;
        this.action = function0;
        this.callback = function1;
    }

    @Override
    public final void run() {
        int state = flowState;
        // (a^b) + ((a&b)<<1) equals a+b, so sum is flowState + 62; the next line works out as sum
        // - 1, giving flowKey = (flowState + 61) % 128.
        int sum = (state ^ 0x3e) + ((state & 0x3e) << 1);
        int decremented = ~sum + ((sum & ~0) << 1);
        flowKey = decremented % 128;
        int parity = decremented % 2;
        HostActivity hostActivity = this.host;
        Function0 function0 = this.action;
        Function1 function1 = this.callback;
        int key = flowKey;
        int low = key & 0x7d;
        // This works out to key + 125, so flowKey 3 sets flowState to 128 % 128 = 0.
        int mixed = ((key | 0x7d) & ~low) + (low << 1);
        flowState = mixed % 128;
        int parityMixed = mixed % 2;
        HostActivity.launch(hostActivity, function0, function1);
        int next = flowState;
        int doubled = (next | 0x5d) << 1;
        int negated = -(~next & 0x5d | next & ~0x5d);
        // The three steps reduce to next + 93, so flowKey ends as (flowState + 93) % 128.
        int total = ((doubled | negated) << 1) - (negated ^ doubled);
        flowKey = total % 128;
        int parityAfter = total % 2;
    }
}
