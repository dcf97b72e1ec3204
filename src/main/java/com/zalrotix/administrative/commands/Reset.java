/*
 * Sends a reset request under code 0xFD's neighbour 0xFC, with a null subcommand and an empty
 * payload, and expects an empty SCMD_SUCCESS reply. The result is always null, so the caller sees
 * only whether the exchange met the expectations. CONVERTER lets the dispatcher rebuild the
 * command from a frame.
 */
package com.zalrotix.administrative.commands;

import com.zalrotix.softpos.Command;
import com.zalrotix.softpos.CommandExecutor;
import com.zalrotix.softpos.MainDispatcher;
import com.zalrotix.softpos.CommandDispatcher;
import com.zalrotix.softpos.ResultSource;
import com.zalrotix.softpos.CommandFactory;
import com.zalrotix.softpos.CommandFrame;

public class Reset extends Command implements ResultSource<Void> {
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

    public static CommandExecutor<Reset, Void> getExecutor(CommandDispatcher commandDispatcher, MainDispatcher apduSender) {
        // The same expectations as Ping: a success subcommand and data bounds of 0 and 0.
        return new CommandExecutor<>(new Reset(), commandDispatcher, apduSender)
                .expectSubCommand(SCMD_SUCCESS)
                .expectDataLength(0, 0);
    }

    public static final CommandFactory CONVERTER = (CommandFrame commandFrame) -> new Reset(commandFrame);
}
