package com.zalrotix.softpos;

import java.io.IOException;

/**
 * The ResponseHandler is an interface used to handle received response frames.
 */
public interface ResponseHandler {
    /**
     * Any IOException thrown here is passed on to whoever delivered the frame, so a handler cannot
     * quietly drop a failure.
     */
    void handle(Message response) throws IOException;
}
