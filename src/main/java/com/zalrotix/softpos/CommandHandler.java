package com.zalrotix.softpos;

import java.io.IOException;

/**
 * Runs the logic of an incoming command.
 */
public interface CommandHandler {
    /**
     * Runs the command.
     *
     * @param command incoming command
     * @throws IOException if anything goes wrong
     */
    void handle(Command command) throws IOException;
}
