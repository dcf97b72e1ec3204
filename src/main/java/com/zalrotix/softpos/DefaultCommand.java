package com.zalrotix.softpos;

/**
 * Adds nothing to Command; it only gives it a concrete type.
 */
public class DefaultCommand extends Command {

    public DefaultCommand(CommandFrame frame) {
        super(frame);
    }

    @Override
    public String getCommandName() {
        return "Default";
    }
}
