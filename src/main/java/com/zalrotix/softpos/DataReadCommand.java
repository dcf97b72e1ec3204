/*
 * Command with code 0x71 whose result is its payload bytes. The no-argument constructor builds an
 * outgoing request with sub-command SCMD_SUCCESS and no data, the frame constructor wraps a
 * received frame, and create wraps a new request in an executor that expects SCMD_SUCCESS back.
 */
package com.zalrotix.softpos;

public class DataReadCommand extends Command implements ResultSource<byte[]> {

    public static final CommandFactory FACTORY = DataReadCommand::new;


    public static final Integer COMMAND_CODE = 0x71;

    public DataReadCommand() {
        super(COMMAND_CODE, SCMD_SUCCESS, null);
    }

    public DataReadCommand(CommandFrame frame) {
        super(frame);
    }

    @Override
    public byte[] getExecutionResult() throws Exception {
        return getData();
    }

    public static CommandExecutor<DataReadCommand, byte[]> create(CommandDispatcher dispatcher, MainDispatcher transport) {
        return new CommandExecutor<>(new DataReadCommand(), dispatcher, transport)
                .expectSubCommand(SCMD_SUCCESS);
    }

    @Override
    public String getCommandName() {
        return DataReadCommand.class.getSimpleName();
    }

}
