package app.payment;

/**
 * Single timeout kind carrying a mutable timeout value.
 */
public enum TimeoutKind {

    /**
     * Single constant, so timeoutMillis is one value shared by every user.
     */
    TIMEOUT;

    /**
     * Mutable and unsynchronized; writes affect all readers of TIMEOUT.
     */
    public long timeoutMillis;

}
