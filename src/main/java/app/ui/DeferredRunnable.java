/*
 * Runnable that passes its AmountFragment to AmountFragment.reset each time it runs, after
 * deriving a marker character from a static counter.
 */
package app.ui;

public final class DeferredRunnable implements Runnable {
    public final AmountFragment fragment;

    public DeferredRunnable(AmountFragment fragment) {
        this.fragment = fragment;
    }

    // Obfuscation counters; some parity outcomes deliberately throw.
    private static int secondaryCounter;
    private static int primaryCounter = 1;

    @Override
    public final void run() {
        int counter = primaryCounter;
        int common = counter & 0x33;
        int difference = (counter | 0x33) & ~common;
        int carry = common << 1;
        // difference is the XOR and carry is the doubled AND, so next equals counter + 51. Nothing
        // here writes primaryCounter, so it stays 1 and each run gives 52.
        int next = ((difference | carry) << 1) - (difference ^ carry);
        secondaryCounter = next % 128;
        char c = next % 2 != 0 ? 'L' : 'J';
        AmountFragment target = this.fragment;
        AmountFragment.reset(target);
        if (c != 'J') {
            int zero = 10 / 0;
        }
    }
}
