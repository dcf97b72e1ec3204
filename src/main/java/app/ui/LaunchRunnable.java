/*
 * Runnable that calls HostActivity.restart on its stored HostActivity when run.
 */
package app.ui;

public final class LaunchRunnable implements Runnable {
    /**
     * Never assigned, so it stays 1.
     */
    private static int seed = 1;
    private static int mark = 0;
    public final HostActivity launcher;

    public LaunchRunnable(final HostActivity launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void run() {
        // Rolling counter; its parity picks the branch, both of which restart the host.
        int current = seed;
        int shared = current & 0x15;
        // The shared bits plus the union equals v + 0x15: 1 + 21 = 22, which is even, so control
        // passes the branch to the final restart call.
        int next = shared + (current ^ 0x15 | shared);
        mark = next % 128;
        if (next % 2 != 0) {
            HostActivity.restart(this.launcher);
            int result = 35 / 0;
            return;
        }
        HostActivity.restart(this.launcher);
    }
}
