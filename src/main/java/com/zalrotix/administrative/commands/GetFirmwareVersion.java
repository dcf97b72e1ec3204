/*
 * Requests the firmware version under code 0xF6 with a null subcommand and an empty payload, and
 * returns the reply data as a string. The executor expects SCMD_SUCCESS with a lower data bound of
 * 1, so an empty reply is not taken as a version; the upper bound is passed as -1. The class is
 * marked deprecated, and CONVERTER rebuilds it from a frame.
 */
package com.zalrotix.administrative.commands;

import com.zalrotix.softpos.Command;
import com.zalrotix.softpos.CommandExecutor;
import com.zalrotix.softpos.MainDispatcher;
import com.zalrotix.softpos.CommandDispatcher;
import com.zalrotix.softpos.ResultSource;
import com.zalrotix.softpos.CommandFactory;
import com.zalrotix.softpos.CommandFrame;

@Deprecated
public class GetFirmwareVersion extends Command implements ResultSource<String> {

    public static final int COMMAND = 0xF6;

    @Override
    public String getCommandName() {
        return "GetFirmwareVersion";
    }

    private GetFirmwareVersion() {
        super(COMMAND, null, new byte[]{});
    }

    private GetFirmwareVersion(CommandFrame commandFrame) {
        super(commandFrame);
        Command.checkCommandValue(commandFrame, COMMAND);
    }

    @Override
    public String getExecutionResult() throws Exception {
        // No parsing happens here: the version is whatever getDataString makes of the reply bytes.
        return getDataString();
    }

    public static CommandExecutor<GetFirmwareVersion, String> getExecutor(CommandDispatcher commandDispatcher,
                                                                  MainDispatcher apduSender) {
        return new CommandExecutor<>(new GetFirmwareVersion(), commandDispatcher, apduSender)
                .expectSubCommand(SCMD_SUCCESS)
                .expectDataLength(1, -1);
    }

    public static final CommandFactory CONVERTER = (CommandFrame commandFrame) -> new GetFirmwareVersion(commandFrame);
}
