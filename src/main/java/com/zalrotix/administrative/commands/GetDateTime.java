/*
 * Reads the device's date and time under code 0x43 with an empty request payload. The reply data
 * is decoded as BCD by BcdUtils.toDate. getExecutor expects a success subcommand and bounds of 7
 * and 7 on the reply data, the only length toDate is given through this path. CONVERTER rebuilds
 * the command from a frame.
 */
package com.zalrotix.administrative.commands;

import com.zalrotix.softpos.Command;
import com.zalrotix.softpos.CommandExecutor;
import com.zalrotix.softpos.MainDispatcher;
import com.zalrotix.softpos.BcdUtils;
import com.zalrotix.softpos.CommandDispatcher;
import com.zalrotix.softpos.ResultSource;
import com.zalrotix.softpos.CommandFactory;
import com.zalrotix.softpos.CommandFrame;

import java.util.Date;

public class GetDateTime extends Command implements ResultSource<Date> {

    public static final int COMMAND = 0x43;

    @Override
    public String getCommandName() {
        return "GetDateTime";
    }

    private GetDateTime() {
        // The subcommand is passed as null, as in Ping, Reset and GetFirmwareVersion; how null is
        // encoded is left to Command.
        super(COMMAND, null, new byte[]{});
    }

    private GetDateTime(CommandFrame commandFrame) {
        super(commandFrame);
        Command.checkCommandValue(commandFrame, COMMAND);
    }

    @Override
    public Date getExecutionResult() throws Exception {
        // Through getExecutor this runs only on the length allowed there; called on a frame of
        // another length, the outcome depends on BcdUtils.toDate.
        return BcdUtils.toDate(getData());
    }

    public static CommandExecutor<GetDateTime, Date> getExecutor(CommandDispatcher commandDispatcher, MainDispatcher apduSender) {
        return new CommandExecutor<>(new GetDateTime(), commandDispatcher, apduSender)
                .expectSubCommand(SCMD_SUCCESS)
                .expectDataLength(7, 7);
    }

    public static final CommandFactory CONVERTER = (CommandFrame commandFrame) -> new GetDateTime(commandFrame);
}
