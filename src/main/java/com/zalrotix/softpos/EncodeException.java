package com.zalrotix.softpos;

import java.io.IOException;

/** A command that can't be made into a frame. */
public class EncodeException extends IOException {

    public EncodeException(String message) {
        super(message);
    }
}
