package com.zalrotix.softpos;

/**
 * Carries a single boolean result fixed at construction.
 */
public class BooleanResponse extends Response {
    private boolean value;

    public BooleanResponse(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}
