/*
 * Sends code 0xF0 with the fixed subcommand 0x8E and an empty payload, expecting an empty
 * SCMD_SUCCESS reply. The result is always null, so only the outcome of the exchange matters.
 * CONVERTER rebuilds the command from a received frame for the dispatcher.
 */
package com.zalrotix.administrative.commands;

import com.zalrotix.softpos.Command;
import com.zalrotix.softpos.CommandExecutor;
import com.zalrotix.softpos.MainDispatcher;
import com.zalrotix.softpos.CommandDispatcher;
import com.zalrotix.softpos.ResultSource;
import com.zalrotix.softpos.CommandFactory;
import com.zalrotix.softpos.CommandFrame;

public class ResetTransactionLogs extends Command implements ResultSource<Void> {

    public final static int COMMAND = 0xF0;

    private ResetTransactionLogs() {
        // The request's subcommand is the fixed literal 0x8E, not a named constant and not
        // SCMD_SUCCESS.
        super(COMMAND, 0x8E, new byte[]{});
    }

    @Override
    public String getCommandName()
    {
        return "ResetTransactionLogs";
    }

    private ResetTransactionLogs(CommandFrame commandFrame) {
        super(commandFrame);
        Command.checkCommandValue(commandFrame, COMMAND);
    }

    @Override
    public Void getExecutionResult() { return null; }

    public static CommandExecutor<ResetTransactionLogs, Void> getExecutor(CommandDispatcher commandDispatcher,
                                                                               MainDispatcher apduSender) {
        return new CommandExecutor<>(new ResetTransactionLogs(), commandDispatcher, apduSender)
                .expectDataLength(0,0)
                .expectSubCommand(SCMD_SUCCESS);
    }

    public static final CommandFactory CONVERTER = (CommandFrame commandFrame) -> {
        return new ResetTransactionLogs(commandFrame);
    };
}
