// Stand-in for the vendor kernel SDK's public API (not served by any registry).
package com.zalrotix.softpos.payment.error;

public class TransactionException extends Exception {

    public TransactionException() {
    }

    public TransactionException(String message) {
        super(message);
    }

    public TransactionException(Throwable cause) {
        super(cause);
    }
}
