package com.zalrotix.administrative.commands;

import com.zalrotix.softpos.Command;
import com.zalrotix.softpos.CommandExecutor;
import com.zalrotix.softpos.ApduSender;
import com.zalrotix.softpos.CommandDispatcher;
import com.zalrotix.softpos.ExecutableCommand;
import com.zalrotix.softpos.CommandConverter;
import com.zalrotix.softpos.CommandFrame;

public class Reset extends Command implements ExecutableCommand<Void> {
    public static final int COMMAND = 0xFC;


    @Override
    public String getCommandName()
    {
        return "Reset";
    }

    private Reset(CommandFrame commandFrame) {
        super(commandFrame);
        Command.checkCommandValue(commandFrame, COMMAND);
    }

    @Override
    public Void getExecutionResult() throws Exception {
        return null;
    }

    private Reset() {
        super(COMMAND, null, new byte[]{});
    }

    public static CommandExecutor<Reset, Void> getExecutor(CommandDispatcher commandDispatcher, ApduSender apduSender) {
        return new CommandExecutor<>(new Reset(), commandDispatcher, apduSender)
                .expectSubCommand(SCMD_SUCCESS)
                .expectDataLength(0, 0);
    }

    public static final CommandConverter CONVERTER = (CommandFrame commandFrame) -> new Reset(commandFrame);
}
