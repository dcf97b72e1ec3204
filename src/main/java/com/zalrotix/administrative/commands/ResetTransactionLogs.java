package com.zalrotix.administrative.commands;

import com.zalrotix.softpos.Command;
import com.zalrotix.softpos.CommandExecutor;
import com.zalrotix.softpos.ApduSender;
import com.zalrotix.softpos.CommandDispatcher;
import com.zalrotix.softpos.ExecutableCommand;
import com.zalrotix.softpos.CommandConverter;
import com.zalrotix.softpos.CommandFrame;

public class ResetTransactionLogs extends Command implements ExecutableCommand<Void> {

    public final static int COMMAND = 0xF0;

    private ResetTransactionLogs() {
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
                                                                               ApduSender apduSender) {
        return new CommandExecutor<>(new ResetTransactionLogs(), commandDispatcher, apduSender)
                .expectDataLength(0,0)
                .expectSubCommand(SCMD_SUCCESS);
    }

    public static final CommandConverter CONVERTER = (CommandFrame commandFrame) -> {
        return new ResetTransactionLogs(commandFrame);
    };
}
