/*
 * Same shape as CleanTorns, under code 0xE4 and with no caller choice. The request always carries
 * SCMD_SUCCESS as its subcommand and an empty payload. getExecutor expects an empty successful
 * reply, and the result is null, so only the outcome of the exchange matters. CONVERTER lets the
 * dispatcher rebuild the command from a frame.
 */
package com.zalrotix.administrative.commands;

import com.zalrotix.softpos.Command;
import com.zalrotix.softpos.CommandExecutor;
import com.zalrotix.softpos.MainDispatcher;
import com.zalrotix.softpos.CommandDispatcher;
import com.zalrotix.softpos.ResultSource;
import com.zalrotix.softpos.CommandFactory;
import com.zalrotix.softpos.CommandFrame;

public class DeferredAuthorizationLogs extends Command implements ResultSource<Void> {

    public static final int COMMAND = 0xE4;

    private DeferredAuthorizationLogs() {
        // The subcommand is fixed here rather than passed in, which is the difference from
        // CleanTorns.
        super(COMMAND, SCMD_SUCCESS, new byte[]{});
    }

    @Override
    public String getCommandName() {
        return "DeferredAuthorizationLogs";
    }

    private DeferredAuthorizationLogs(CommandFrame commandFrame) {
        super(commandFrame);
        Command.checkCommandValue(commandFrame, COMMAND);
    }

    @Override
    public Void getExecutionResult() {
        return null;
    }

    public static CommandExecutor<DeferredAuthorizationLogs, Void> getExecutor(
            CommandDispatcher commandDispatcher,
            MainDispatcher apduSender) {
        // Both bounds passed to expectDataLength are 0, so any reply data is outside what this
        // executor is told to accept.
        return new CommandExecutor<>(new DeferredAuthorizationLogs(), commandDispatcher, apduSender)
                .expectDataLength(0, 0)
                .expectSubCommand(SCMD_SUCCESS);
    }

    public static final CommandFactory CONVERTER = (CommandFrame commandFrame) -> {
        return new DeferredAuthorizationLogs(commandFrame);
    };
}
