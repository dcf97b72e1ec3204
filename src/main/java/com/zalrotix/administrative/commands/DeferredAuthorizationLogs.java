package com.zalrotix.administrative.commands;

import com.zalrotix.softpos.Command;
import com.zalrotix.softpos.CommandExecutor;
import com.zalrotix.softpos.ApduSender;
import com.zalrotix.softpos.CommandDispatcher;
import com.zalrotix.softpos.ExecutableCommand;
import com.zalrotix.softpos.CommandConverter;
import com.zalrotix.softpos.CommandFrame;

public class DeferredAuthorizationLogs extends Command implements ExecutableCommand<Void> {

    public static final int COMMAND = 0xE4;

    private DeferredAuthorizationLogs() {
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
            ApduSender apduSender) {
        return new CommandExecutor<>(new DeferredAuthorizationLogs(), commandDispatcher, apduSender)
                .expectDataLength(0, 0)
                .expectSubCommand(SCMD_SUCCESS);
    }

    public static final CommandConverter CONVERTER = (CommandFrame commandFrame) -> {
        return new DeferredAuthorizationLogs(commandFrame);
    };
}
