/*
 * Pairs an expected value class with a receiver and an optional timeout measured from construction
 * with System.nanoTime.
 */
package com.zalrotix.softpos;

/** Typed value receiver with an optional timeout. */
public class CommandListener {

    private final Class type;
    private final ValueReceiver callback;
    /**
     * 0 means no timeout, so isExpired stays false forever.
     */
    private long timeoutNanos = 0;
    private long startNanos = 0;

    public CommandListener(Class type, ValueReceiver callback, long timeout) {
        this.type = type;
        this.callback = callback;
        this.timeoutNanos = timeout;

        startNanos = System.nanoTime();
    }

    public ValueReceiver getCallback() {
        return callback;
    }

    public void deliver(Object value) {
        callback.receive(value);
    }

    public Class getType() {
        return type;
    }

    public boolean isOfType(Object value) {
        // Requires an exact class match, so subclass instances and null never match.
        return (value != null) && (type == value.getClass());
    }

    public boolean isExpired() {
        // Compares elapsed nanoTime against the timeout; for example, a timeout of 5_000_000
        // expires 5 ms after construction.
        return hasTimeout() && ((System.nanoTime() - startNanos) > timeoutNanos);
    }

    public boolean hasTimeout() {
        return timeoutNanos != 0;
    }

}
