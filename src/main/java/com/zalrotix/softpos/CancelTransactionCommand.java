/*
 * Defines the cancel-transaction command, code 0x31, with no sub-command and no data; instances
 * come only from create().
 */
package com.zalrotix.softpos;

public class CancelTransactionCommand extends Command {

    public static final int CMD_CODE = 0x31;

    private CancelTransactionCommand() {
        super(CMD_CODE, null, null);
    }

    public static Command create() {
        return new CancelTransactionCommand();
    }

    @Override
    public String getCommandName() {
        return "CancelTransaction";
    }
}
