/*
 * Runnable that passes its stored PreAuthorizationFragment2 and PaymentTransaction2 to
 * PairNavigationLambda.launch when run, adjusting two static counters around the call.
 */
package app.ui;

public final class DataLoadTask implements Runnable {
    private static int stateA;
    private static int stateB;

    static {
        stateB = 1;
    }

    public final PreAuthorizationFragment2 controller;
    public final PaymentTransaction2 model;

    public DataLoadTask(final PreAuthorizationFragment2 controller, final PaymentTransaction2 model) {
        this.controller = controller;
        this.model = model;
    }

    @Override
    public void run() {

        {
            int sum = stateB + 119;
            stateA = sum % 128;
            PairNavigationLambda.launch(controller, model);
            int raised = stateA + 91 - 1;
            // bitwise form of raised - 1
            int next = ~raised + ((raised & ~0) << 1);
            // On the first run stateB 1 gives stateA 120, raised 210 and next 209, so stateB
            // becomes 81 and the odd next skips the branch.
            stateB = next % 128;
            if (next % 2 == 0) {
                Object obj = null;
                obj.hashCode();
            }
        }
    }
}
