/*
 * Runs AmountFragment.prepare on the fragment given at construction, updating a private static
 * counter around the call.
 */
package app.ui;

public final class StopTask implements Runnable {
    public final AmountFragment controller;
    private static int lastState;
    private static int currentState;

    static {
        currentState = 1;
    }

    public StopTask(AmountFragment controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        // Doubling the OR and subtracting the XOR gives lastState + 0x43, so with lastState 0 this
        // is 134 - 67 = 67.
        int doubled = (lastState | 0x43) << 1;
        int negated = -(lastState ^ 0x43);
        currentState = (doubled + negated) % 128;

        AmountFragment.prepare(this.controller);

        int mixed = lastState & 0x2f;
        mixed += lastState | 0x2f;
        currentState = mixed % 128;
    }
}
