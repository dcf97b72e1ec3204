package com.zalrotix.administrative.commands;

import com.zalrotix.softpos.Command;
import com.zalrotix.softpos.CommandExecutor;
import com.zalrotix.softpos.ApduSender;
import com.zalrotix.softpos.CommandDispatcher;
import com.zalrotix.softpos.ExecutableCommand;
import com.zalrotix.softpos.CommandConverter;
import com.zalrotix.softpos.CommandFrame;

public class Ping extends Command implements ExecutableCommand<Void> {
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

    public static CommandExecutor<Ping, Void> getExecutor(CommandDispatcher commandDispatcher, ApduSender apduSender) {
        return new CommandExecutor<>(new Ping(), commandDispatcher, apduSender)
                .expectSubCommand(SCMD_SUCCESS)
                .expectDataLength(0, 0);
    }

    public static final CommandConverter CONVERTER = (CommandFrame commandFrame) -> new Ping(commandFrame);
}
