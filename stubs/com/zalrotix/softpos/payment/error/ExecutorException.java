// Stand-in for the vendor kernel SDK's public API (not served by any registry).
package com.zalrotix.softpos.payment.error;

public class ExecutorException extends Exception {

    public ExecutorException() {
    }

    public ExecutorException(String message) {
        super(message);
    }

    public ExecutorException(Throwable cause) {
        super(cause);
    }
}
