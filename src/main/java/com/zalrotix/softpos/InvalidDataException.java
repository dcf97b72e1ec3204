package com.zalrotix.softpos;

/** Bytes that are no frame; the codec has moved past them. */
public class InvalidDataException extends DecodeException {

    public InvalidDataException(String message) {
        super(message);
    }
}
