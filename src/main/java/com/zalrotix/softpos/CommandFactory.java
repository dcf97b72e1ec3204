package com.zalrotix.softpos;

/** Functional interface to "new" operator */
public interface CommandFactory {

    /**
     * Takes a constructor reference such as RemoteKeyCommand::new to build a typed command from a
     * received frame.
     */
    Command create(CommandFrame frame);

}
