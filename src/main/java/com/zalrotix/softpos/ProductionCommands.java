package com.zalrotix.softpos;

/** Reads the kernel's production (firmware) version (0xE8): the answer's data as bytes. */
public class ProductionCommands extends Command implements ResultSource<byte[]> {

    public static final int CODE = 0xE8;
    public static final CommandFactory FACTORY = ProductionCommands::new;

    private ProductionCommands() {
        super(CODE, null, null);
    }

    private ProductionCommands(CommandFrame frame) {
        super(frame);
        checkCommandValue(frame, CODE);
    }

    public static ProductionVersionTask createVersionTask(CommandDispatcher dispatcher, MainDispatcher sender) {
        return new ProductionVersionTask(new ProductionCommands(), dispatcher, sender);
    }

    @Override
    public byte[] getExecutionResult() {
        return getData();
    }

    @Override
    public String getCommandName() {
        return "ProductionVersion";
    }
}
