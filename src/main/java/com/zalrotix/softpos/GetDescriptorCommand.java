/*
 * Builds the GetDescriptor request with code 0xd0, sub-command 0x00 and no data, or wraps a
 * received frame through FACTORY after checking its command code. getExecutor pairs a fresh
 * request with the dispatcher and session and expects sub-command 0x00 in the reply.
 * getExecutionResult hands back the response data bytes unchanged.
 */
package com.zalrotix.softpos;

/**
 * Command GetDescriptor
 * <p>
 * Command fetching the descriptor
 */
public class GetDescriptorCommand extends Command implements ResultSource<byte[]> {

    public static final int COMMAND_CODE = 0xd0;
    private static final int DEFAULT_SUB_COMMAND = 0x00;

    public static final CommandFactory FACTORY = GetDescriptorCommand::new;

    public GetDescriptorCommand() {
        super(COMMAND_CODE, DEFAULT_SUB_COMMAND, new byte[]{});
    }

    private GetDescriptorCommand(CommandFrame frame) {
        super(frame);
        // The frame is passed to checkCommandValue with 0xd0, so a frame carrying another code is
        // not taken as this command.
        checkCommandValue(frame, COMMAND_CODE);
    }

    public static GetDescriptorCommand create() {
        return new GetDescriptorCommand();
    }

    public static CommandExecutor getExecutor(CommandDispatcher dispatcher, MainDispatcher session){
         return new CommandExecutor<GetDescriptorCommand, byte[]>(
                 new GetDescriptorCommand(),
                 dispatcher, session)
                 .expectSubCommand(DEFAULT_SUB_COMMAND);
    }

    @Override
    public String getCommandName() {
        return "GetDescriptor";
    }

    @Override
    public byte[] getExecutionResult() throws Exception {
        return getData();
    }
}
