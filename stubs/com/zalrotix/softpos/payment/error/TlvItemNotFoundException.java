// Stand-in for the vendor kernel SDK's public API (not served by any registry).
package com.zalrotix.softpos.payment.error;

public class TlvItemNotFoundException extends Exception {

    public TlvItemNotFoundException() {
    }

    public TlvItemNotFoundException(String message) {
        super(message);
    }

    public TlvItemNotFoundException(Throwable cause) {
        super(cause);
    }
}
