package com.zalrotix.softpos;

public class DebugCommand extends Command {

    public static final int COMMAND_CODE = 0xea;

    public static final CommandFactory FACTORY = DebugCommand::new;

    /**
     * Private, so a DebugCommand is built only from a received frame through FACTORY.
     */
    private DebugCommand(CommandFrame frame) {
        super(frame);
    }

    @Override
    public String getCommandName() {
        return "DebugCommand";
    }
}
