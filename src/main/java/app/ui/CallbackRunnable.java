/*
 * Runs ActionTarget.perform on the stored target and records a static checkpoint before and after
 * the call, computed from a static counter that this class never writes.
 */
package app.ui;

public final class CallbackRunnable implements Runnable {
    private static int counter = 1;
    private static int checkpoint;
    public final ActionTarget target;

    public CallbackRunnable(ActionTarget actionTarget) {
        this.target = actionTarget;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = counter;
        // Equals counter + 123, so with counter fixed at 1 the checkpoint is 124 here and 122
        // after the call.
        int i2 = (i ^ 123) + ((i & 123) << 1);
        checkpoint = i2 % 128;
        int i3 = i2 % 2;
        ActionTarget.perform(this.target);
        int i4 = counter;
        int i5 = (i4 ^ 121) + ((i4 & 121) << 1);
        checkpoint = i5 % 128;
        int i6 = i5 % 2;
    }
}
