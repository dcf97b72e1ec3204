/*
 * IOException subtype that passes through throws IOException clauses; constructors forward message
 * or cause.
 */
package com.zalrotix.softpos;

import java.io.IOException;

public class LinkException extends IOException {

    public LinkException() {
    }

    public LinkException(String message) {
        super(message);
    }

    public LinkException(Throwable cause) {
        super(cause);
    }
}
