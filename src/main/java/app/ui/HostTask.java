/*
 * Runnable that refreshes the held PrinterSettingsFragment through
 * PrinterSettingsFragment.refreshFragment, then tests a static counter.
 */
package app.ui;

public final class HostTask implements Runnable {
    public final PrinterSettingsFragment host;
    private static int counter = 1;
    private static int lastIndex;

    public HostTask(PrinterSettingsFragment host) {
        this.host = host;
    }

    @Override
    public final void run() {
        int step = ((lastIndex | 125) << 1) - (lastIndex ^ 125);
        counter = step % 128;
        int stepParity = step % 2;
        PrinterSettingsFragment.refreshFragment(host);
        // The refresh has already run by this point; with lastIndex at 0, next is 55, which is
        // odd, so run returns normally.
        int next = (lastIndex & 56) + (lastIndex | 56) - 1;
        counter = next % 128;
        // An even counter value ends in a deliberate ArithmeticException.
        if (next % 2 == 0) {
            int crash = 15 / 0;
        }
    }
}
