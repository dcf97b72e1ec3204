/*
 * Random-data command with code 0xf1 and empty request data. Its constructors are private, so it
 * is built only by getExecutor or by FACTORY from a received frame. getExecutionResult returns the
 * response data bytes as the random data.
 */
package com.zalrotix.softpos;

/**
 * Generate Random Data Command
 */
public class GetRandomData extends Command implements ResultSource<byte[]> {

    public static final int COMMAND_CODE = 0xf1;

    public static final CommandFactory FACTORY = GetRandomData::new;

    private GetRandomData() {
        super(COMMAND_CODE, Command.SCMD_SUCCESS, new byte[]{});
    }

    private GetRandomData(CommandFrame frame) {
        super(frame);
    }

    public static CommandExecutor<GetRandomData, byte[]> getExecutor(CommandDispatcher dispatcher, MainDispatcher session) {
        return new CommandExecutor<GetRandomData, byte[]>(
                new GetRandomData(),
                dispatcher, session)
                .expectSubCommand(0x01)
                .setSubCommandRange(1, -1);
    }

    @Override
    public String getCommandName() {
        return "GetRandomData";
    }

    @Override
    public byte[] getExecutionResult() throws Exception {
        return getData();
    }
}
