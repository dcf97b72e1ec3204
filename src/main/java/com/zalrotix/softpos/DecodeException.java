package com.zalrotix.softpos;

import java.io.IOException;

/** Received bytes that can't be read as a frame. */
public class DecodeException extends IOException {

    public DecodeException(String message) {
        super(message);
    }
}
