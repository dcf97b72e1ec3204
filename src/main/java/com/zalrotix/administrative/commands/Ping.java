/*
 * A liveness check under code 0xFD. The request has a null subcommand and an empty payload, and
 * success means a SCMD_SUCCESS reply within data bounds of 0 and 0. The result is always null, so
 * the exchange outcome is the only information. CONVERTER rebuilds the command from a frame.
 */
package com.zalrotix.administrative.commands;

import com.zalrotix.softpos.Command;
import com.zalrotix.softpos.CommandExecutor;
import com.zalrotix.softpos.MainDispatcher;
import com.zalrotix.softpos.CommandDispatcher;
import com.zalrotix.softpos.ResultSource;
import com.zalrotix.softpos.CommandFactory;
import com.zalrotix.softpos.CommandFrame;

public class Ping extends Command implements ResultSource<Void> {
    public static final int COMMAND = 0xFD;


    @Override
    public String getCommandName()
    {
        return "Ping";
    }

    private Ping(CommandFrame commandFrame) {
        super(commandFrame);
        Command.checkCommandValue(commandFrame, COMMAND);
    }

    @Override
    public Void getExecutionResult() throws Exception {
        return null;
    }

    private Ping() {
        super(COMMAND, null, new byte[]{});
    }

    public static CommandExecutor<Ping, Void> getExecutor(CommandDispatcher commandDispatcher, MainDispatcher apduSender) {
        // The expectations are the whole check: a reply with another subcommand or with data does
        // not match what this executor is told to accept.
        return new CommandExecutor<>(new Ping(), commandDispatcher, apduSender)
                .expectSubCommand(SCMD_SUCCESS)
                .expectDataLength(0, 0);
    }

    public static final CommandFactory CONVERTER = (CommandFrame commandFrame) -> new Ping(commandFrame);
}
