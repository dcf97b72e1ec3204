/*
 * Runnable that, when run, passes the held fragment and failure to PairDispatcher.dispatch,
 * advancing two shared static counters before and after the call.
 */
package app.ui;

import com.cysafen.cbp.sps.sdk.common.Failure;

public final class FailureReporter implements Runnable {
    public final CheckoutFragment presenter;
    public final Failure failure;

    /**
     * Static counters that start at 0 and 1 and are shared by all instances.
     */
    private static int stateA = 0;
    private static int stateB = 1;


    public FailureReporter(CheckoutFragment presenter, Failure failure) {
        try {
            this.presenter = presenter;

        } catch (Exception exception) {
            throw exception;
        }
        try {
            this.failure = failure;

        } catch (IndexOutOfBoundsException exception) {
            throw exception;
        }
    }

    @Override
    public final void run() {
        // Rolling counter; an odd result dereferences null after the call.
        try {
            // Reads stateB, which this class never writes, so A stays 1, index is 78 and stateA
            // becomes 78 before dispatch.
            int A = stateB;
            // B = A + 77
            int B = A + 77;
            int index = B;
            stateA = index % 128;

            boolean isA = (index % 2 == 0);
            if (isA) {
                PairDispatcher.dispatch(this.presenter, this.failure);
            }else {
                PairDispatcher.dispatch(presenter, failure);
                ((FailureReporter) null).hashCode();
            }
            // After dispatch, stateA is overwritten with (1 + 119) % 128 = 120.
            int next = stateB + 119;
            stateA = next % 128;
        } catch (Exception e) {
            throw e;
        }

    }
}
