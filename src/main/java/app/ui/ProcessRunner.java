/*
 * Runnable that calls CallbackHandler.execute on the handler it was built with, and steps two
 * static counters before and after that call.
 */
package app.ui;

public final class ProcessRunner implements Runnable {
    private static int flowState;
    private static int flowKey = 1;

    public final CallbackHandler handler;

    public ProcessRunner(CallbackHandler callbackHandler) {
        this.handler = callbackHandler;
    }

    @Override
    public final void run() {
        // bookkeeping counters; their values are never used for control flow here
        int key = flowKey;
        // Equals flowKey + 99, since (a|b)*2 - (a^b) is a+b.
        int sum = ((key | 0x63) << 1) - (key ^ 0x63);
        flowState = sum % 128;
        int parity = sum % 2;
        CallbackHandler.execute(this.handler);
        int next = flowKey;
        int added = (next ^ 2) + ((next & 2) << 1);
        // added is next + 2, and ~added + 2*added is added - 1, so flowState becomes (flowKey + 1)
        // % 128.
        int mixed = ~added + ((added & ~0) << 1);
        flowState = mixed % 128;
        int parityAfter = mixed % 2;
    }
}
