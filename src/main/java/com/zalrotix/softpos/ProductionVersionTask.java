package com.zalrotix.softpos;

/** Sends the production version command and completes with the version bytes. */
public class ProductionVersionTask extends CommandExecutor<ProductionCommands, byte[]> {

    public ProductionVersionTask(ProductionCommands command, CommandDispatcher dispatcher, MainDispatcher sender) {
        super(command, dispatcher, sender);
        expectSubCommand(Command.SCMD_SUCCESS);
    }
}
