package com.zalrotix.softpos;

/** The bytes received so far end before the frame does: more must be read. */
public class IncompleteDataException extends DecodeException {

    public IncompleteDataException(String message) {
        super(message);
    }
}
