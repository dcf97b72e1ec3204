/*
 * Represents the DisplayTextRequest command with code 0xE9 and its two sub-command constants.
 * Instances are created only through FACTORY, which wraps an existing CommandFrame.
 */
package com.zalrotix.softpos;

public class DisplayTextCommand extends Command {
    public static final int COMMAND_CODE = 0xE9;

    public static final int SUB_CMD_134 = 0x86;
    public static final int SUB_CMD_135 = 0x87;

    private DisplayTextCommand(CommandFrame frame) {
        super(frame);
    }

    public static final CommandFactory FACTORY = DisplayTextCommand::new;

    @Override
    public String getCommandName() {
        return "DisplayTextRequest";
    }
}
