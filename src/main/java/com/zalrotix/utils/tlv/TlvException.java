package com.zalrotix.utils.tlv;

/**
 * Thrown when TLV data cannot be parsed.
 */
public class TlvException extends Exception {

    public TlvException(final String message) {
        super(message);
    }
}
