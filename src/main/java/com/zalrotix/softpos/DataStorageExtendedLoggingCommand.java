/*
 * Command with code 0xE1 that is either wrapped around a received frame through FACTORY or built
 * for sending, with or without data, passing SCMD_SUCCESS along with the code.
 */
package com.zalrotix.softpos;

public class DataStorageExtendedLoggingCommand extends Command {
    public static final int COMMAND_CODE = 0xE1;
    public static final CommandFactory FACTORY = DataStorageExtendedLoggingCommand::new;

    public DataStorageExtendedLoggingCommand(CommandFrame frame) {
        super(frame);
    }

    public DataStorageExtendedLoggingCommand(byte[] data) {
        super(COMMAND_CODE, SCMD_SUCCESS, data);
    }

    public DataStorageExtendedLoggingCommand() {
        super(COMMAND_CODE, SCMD_SUCCESS, null);
    }

    @Override
    public String getCommandName() {
        return "DataStorageExtendedLogging";
    }

}
