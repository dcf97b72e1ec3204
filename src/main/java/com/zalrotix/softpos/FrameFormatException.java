package com.zalrotix.softpos;

/** A frame whose fields disagree (length or CRC); the codec has moved past it. */
public class FrameFormatException extends InvalidDataException {

    public FrameFormatException(String message) {
        super(message);
    }
}
