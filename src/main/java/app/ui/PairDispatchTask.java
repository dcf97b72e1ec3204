/*
 * Runnable that passes the held CheckoutFragment and Kotlin Pair to PairDispatcher.dispatch,
 * moving two static counters before and after the call.
 */
package app.ui;

import kotlin.Pair;

public final class PairDispatchTask implements Runnable {
    public final CheckoutFragment target;
    public final Pair pair;
    private static int counter = 1;
    private static int lastIndex;

    public PairDispatchTask(CheckoutFragment target, Pair pair) {
        this.target = target;
        this.pair = pair;
    }

    @Override
    public final void run() {
        int step = ((counter | 59) << 1) - (counter ^ 59);
        lastIndex = step % 128;
        int stepParity = step % 2;
        PairDispatcher.dispatch(target, pair);
        // step is counter + 59, which is 60 on the first run, so next is 105; that is odd, and run
        // returns after the dispatch.
        int next = lastIndex + 46 - 1;
        counter = next % 128;
        // An even counter value ends in a deliberate NullPointerException.
        if (next % 2 == 0) {
            Object[] objArr = null;
            int length = objArr.length;
        }
    }
}
