/*
 * Reads a terminal setting chosen by subcommand under code 0xF9, sending caller data as the
 * payload. It returns the reply's bytes undecoded. The executor expects SCMD_SUCCESS with data
 * bounds of 0 and 2. Both constructors are public, so instances can also be built directly, and
 * CONVERTER rebuilds one from a frame.
 */
package com.zalrotix.administrative.commands;

import com.zalrotix.softpos.Command;
import com.zalrotix.softpos.CommandExecutor;
import com.zalrotix.softpos.MainDispatcher;
import com.zalrotix.softpos.CommandDispatcher;
import com.zalrotix.softpos.ResultSource;
import com.zalrotix.softpos.CommandFactory;
import com.zalrotix.softpos.CommandFrame;

public class GetTerminalConfig extends Command implements ResultSource<byte[]> {
    public static final int COMMAND = 0xF9;

    /**
     * Subcommand values a caller can pass as scmd. getExecutor accepts any int, not just these.
     */
    public static final int SCMD_APDU = 0x01;
    public static final int SCMD_TRACE = 0x02;
    public static final int SCMD_CARD_POLLING_TIMEOUT = 0x03;

    @Override
    public String getCommandName() {
        return "GetTerminalConfig";
    }

    public GetTerminalConfig(int scmd, byte[] data) {
        super(COMMAND, scmd, data);
    }

    public GetTerminalConfig(CommandFrame commandFrame) {
        super(commandFrame);
    }

    @Override
    public byte[] getExecutionResult() throws Exception {
        // No decoding is done here; the caller must interpret the at most two bytes allowed by the
        // executor bounds for the chosen setting.
        return getCommandData().getData();
    }

    public static CommandExecutor<GetTerminalConfig, byte[]> getExecutor(CommandDispatcher commandDispatcher,
                                                                 MainDispatcher apduSender,
                                                                 int scmd,
                                                                 byte[] dataValue) {
        return new CommandExecutor<>(new GetTerminalConfig(scmd, dataValue), commandDispatcher, apduSender)
                .expectSubCommand(SCMD_SUCCESS)
                .expectDataLength(0, 2);
    }

    public static final CommandFactory CONVERTER = (CommandFrame commandFrame) -> new GetTerminalConfig(commandFrame);
}
