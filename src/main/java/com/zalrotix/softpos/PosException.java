/*
 * Checked exception type with only no-argument and message constructors.
 */
package com.zalrotix.softpos;

public class PosException extends Exception {

    public PosException() {
        super();
    }

    public PosException(String message) {
        super(message);
    }
}
