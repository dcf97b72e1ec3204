/*
 * Runnable that hands the fragment and route it was built with to
 * CheckoutFragment.ResultUpdater.applyResult, while stepping two static counters kept in 0..127.
 */
package app.ui;

public final class ActionRunner implements Runnable {
    private static int counter = 1;
    private static int pending = 0;
    public final CheckoutFragment fragment;
    public final NavRoute route;

    public ActionRunner(CheckoutFragment fragment, NavRoute route) {
        this.fragment = fragment;
        this.route = route;
    }

    @Override
    public final void run() {
        // the parity of the rolling counters picks the branch
        int next = counter + 35;
        pending = next % 128;
        CheckoutFragment.ResultUpdater.applyResult(fragment, route);
        next = pending + 95;
        // counter goes up by 130 mod 128, i.e. 2, on each run: 1, 3, 5. It stays odd, so next is
        // always odd here.
        counter = next % 128;
        if (next % 2 == 0) {
            int quotient = 66 / 0;
        }
    }
}
