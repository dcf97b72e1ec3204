/*
 * Command with code 0xF2, created only through FACTORY from a received frame whose code is
 * checked.
 */
package com.zalrotix.softpos;

public class NotifyKernelIdCommand extends Command {
    public static final int COMMAND_CODE = 0xF2;

    public static final CommandFactory FACTORY = NotifyKernelIdCommand::new;


    private NotifyKernelIdCommand(CommandFrame frame) {
        super(frame);
        checkCommandValue(frame, COMMAND_CODE);
    }

    public byte getKernelId() {
        // Data of any length other than one, empty included, gives -1.
        if (getData().length == 1) {
            return getData()[0];
        }
        return -1;
    }

    @Override
    public String getCommandName() {
        return "NotifyKernelId";
    }
}
