/*
 * Builds the request for command code 0xE3 and rebuilds the same command from a received frame
 * through CONVERTER, which DispatcherUtil registers. The caller picks the subcommand and the
 * payload is always empty. getExecutor wraps a fresh instance in a CommandExecutor with its reply
 * expectations. The result is always null, so a caller learns only whether the exchange met those
 * expectations.
 */
package com.zalrotix.administrative.commands;

import com.zalrotix.softpos.Command;
import com.zalrotix.softpos.CommandExecutor;
import com.zalrotix.softpos.MainDispatcher;
import com.zalrotix.softpos.CommandDispatcher;
import com.zalrotix.softpos.ResultSource;
import com.zalrotix.softpos.CommandFactory;
import com.zalrotix.softpos.CommandFrame;

public class CleanTorns extends Command implements ResultSource<Void> {

    public final static int SUBCOMMANDEXPIRED = 0;
    public final static int SUBCOMMANDALL = 1;
    public final static int COMMAND = 0xE3;

    /**
     * cmdValue goes into the position where the other commands pass their subcommand, such as
     * SCMD_SUCCESS, so it becomes this request's subcommand.
     */
    private CleanTorns(int cmdValue) {
        super(COMMAND, cmdValue, new byte[] {});
    }

    @Override
    public String getCommandName()
    {
        return "CleanTorns";
    }

    private CleanTorns(CommandFrame commandFrame) {
        super(commandFrame);
        // The frame is checked against COMMAND at construction, so a frame routed here under
        // another code is caught before anything reads it.
        Command.checkCommandValue(commandFrame, COMMAND);
    }

    @Override
    public Void getExecutionResult() {
        return null;
    }

    public static CommandExecutor<CleanTorns, Void> getExecutor(CommandDispatcher commandDispatcher,
                                                        MainDispatcher apduSender,
                                                        int cmdValue){
        // These expectations do not depend on cmdValue: every variant expects bounds of 0 and 0 on
        // the reply data and a SCMD_SUCCESS subcommand.
        return new CommandExecutor<>(new CleanTorns(cmdValue), commandDispatcher, apduSender)
                .expectDataLength(0,0)
                .expectSubCommand(SCMD_SUCCESS);
    }

    public static final CommandFactory CONVERTER = (CommandFrame commandFrame) -> {
        return new CleanTorns(commandFrame);
    };
}
