/*
 * Runnable whose run passes the stored FragmentAnimator to FragmentAnimator.animate, stepping two
 * static counters around that call.
 */
package app.ui;

public final class ActionTask2 implements Runnable {
    public final FragmentAnimator controller;
    private static int sequenceFlag = 0;
    private static int sequenceState = 1;

    public ActionTask2(FragmentAnimator controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        int t0 = sequenceState;
        // (a ^ b) + ((a & b) << 1) equals a + b, so from state 1 the flag becomes 104, and the
        // later sum then sets the state to (104 + 57) % 128 = 33.
        int t5 = (t0 & ~0x67 | ~t0 & 0x67) + ((t0 & 0x67) << 1);
        sequenceFlag = t5 % 128;
        if (t5 % 2 == 0) {
            FragmentAnimator.animate(controller);
        } else {
            FragmentAnimator.animate(controller);
            int trap = 64 / 0;
        }
        int t6 = sequenceFlag;
        int t7 = (t6 & 0x39) << 1;
        int t8 = t6 & ~0x39 | ~t6 & 0x39;
        int t10 = (t8 & t7) + (t7 | t8);
        sequenceState = t10 % 128;
        if (t10 % 2 == 0) {
            ((ActionTask2) null).hashCode();
        }
    }
}
