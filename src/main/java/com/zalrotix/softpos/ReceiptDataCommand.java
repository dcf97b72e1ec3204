/*
 * Command with code 0xE6, wrapped around a received frame through FACTORY and named ReceiptData.
 */
package com.zalrotix.softpos;

public class ReceiptDataCommand extends Command {
    public static final int COMMAND_CODE = 0xE6;
    public static final CommandFactory FACTORY = ReceiptDataCommand::new;

    public ReceiptDataCommand(CommandFrame frame) {
        super(frame);
    }

    @Override
    public String getCommandName() {
        return "ReceiptData";
    }
}
