/*
 * Runs PosFragment.showMessage with the fragment and index captured at construction; the static
 * counters beside it do not affect that call.
 */
package app.ui;

// Indexed runnable
public final class IndexedRunnable implements Runnable {
    public final int index;
    public final PosFragment source;
    
    public IndexedRunnable(PosFragment source, int index) {
        this.source = source;
        this.index = index;
    }
    
    
    
    @Override
    public final void run() {
        int seed = stateSeed;
        int next = ((seed | 0x5b) << 1) - (~seed & 0x5b | seed & ~0x5b);
        lastState = next % 128;
        int parity = next % 2;
        PosFragment.showMessage(source, index);
        int seed2 = lastState;
        int next2 = (seed2 ^ 0x59) + ((seed2 & 0x59) << 1);
        stateSeed = next2 % 128;
        int parity2 = next2 % 2;
    }
    
    private static int stateSeed = 1;
    private static int lastState;
}
