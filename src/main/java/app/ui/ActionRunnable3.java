/*
 * Forwards run() to CardReaderController.UiThreadAction.perform with the stored controller, and
 * advances two static counters before and after that call.
 */
package app.ui;

public final class ActionRunnable3 implements Runnable {
    private static int flowState = 0;
    private static int flowIndex = 1;

    public final CardReaderController controller;

    public ActionRunnable3(CardReaderController cardReaderController) {
        this.controller = cardReaderController;
    }

    @Override
    public final void run() {
        int state = flowState;
        int common = state & 0x2d;
        // The or and and-not terms reduce to state + 0x2d, so a fresh flowState of 0 gives 45.
        int next = ((state ^ 0x2d | common) << 1) - ((state | 0x2d) & ~common);
        flowIndex = next % 128;
        int parity = next % 2;
        CardReaderController.UiThreadAction.perform(this.controller);
        int state2 = flowIndex;
        int common2 = state2 & 0x77;
        int difference = (state2 | 0x77) & ~common2;
        int doubled = -(-(common2 << 1));
        // Adds difference and doubled as xor plus shifted carry, which gives state2 + 0x77: from
        // 45 this is 164, stored as 36, and being even it skips the branch.
        int next2 = (difference ^ doubled) + ((difference & doubled) << 1);
        flowState = next2 % 128;
        if (next2 % 2 != 0) {
            // Always throws NullPointerException
            int length = ((Object[]) null).length;
        }
    }
}
