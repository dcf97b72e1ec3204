/*
 * Builds and names command 0xD3 messages, whose sub-command selects Init, Data, End or Abort.
 * Outgoing instances come from the static helpers, and incoming ones from FACTORY via the frame
 * constructor, which checks the command value. Init packs the key value, tag and encrypted data
 * into one payload, Data carries caller bytes, and End and Abort carry none. The command yields no
 * execution result.
 */
package com.zalrotix.softpos;

import java.nio.ByteBuffer;

/**
 * Side Channel Attack command with Init, Data, End and Abort sub-commands.
 */
//Checkstyle:MagicNumber OFF
public class SideChannelAttackCommand extends Command implements ResultSource<Void> {
    public static final int COMMAND_VALUE = 0xD3;
    public static final int SUB_INIT = 0x00;
    public static final int SUB_DATA = 0x11;
    public static final int SUB_END = 0x12;
    public static final int SUB_ABORT = 0x13;

    public static final CommandFactory FACTORY = SideChannelAttackCommand::new;

    /**
     * Constructor.
     *
     * @param frame Raw command frame
     */
    public SideChannelAttackCommand(CommandFrame frame) {
        super(frame);
        Command.checkCommandValue(frame, COMMAND_VALUE);
    }

    private SideChannelAttackCommand(int subCommandValue, byte[] data) {
        super(COMMAND_VALUE, subCommandValue, data);
    }

    public static SideChannelAttackCommand abort() {
        return new SideChannelAttackCommand(SUB_ABORT, new byte[0]);
    }

    public static SideChannelAttackCommand init(DekFilter.FilteredDek filteredDataEncryptionKey,
        byte[] encryptedData, byte[] tag) {
        // The buffer is sized to exactly the three parts, so array() returns just the payload.
        ByteBuffer buf = ByteBuffer.allocate(filteredDataEncryptionKey.getValue().length
                                             + encryptedData.length + tag.length);
        buf.put(filteredDataEncryptionKey.getValue());
        // The tag goes before the encrypted data, the reverse of the parameter order; a reader of
        // the Init payload must split it in this order.
        buf.put(tag);
        buf.put(encryptedData);
        return new SideChannelAttackCommand(SUB_INIT, buf.array());
    }

    public static SideChannelAttackCommand data(byte[] data) {
        return new SideChannelAttackCommand(SUB_DATA, data);
    }

    public static SideChannelAttackCommand end() {
        return new SideChannelAttackCommand(SUB_END, new byte[0]);
    }

    @Override
    public String getCommandName() {
        return "Side Channel Attack";
    }

    @Override
    public Void getExecutionResult() throws Exception {

        // Always null; the Void type carries no value.
        return null;
    }

    @Override
    public String getSubCommandName() {
        switch (getSubCommandValue()) {
            case SUB_INIT:
                return "Init";
            case SUB_DATA:
                return "Data";
            case SUB_END:
                return "End";
            case SUB_ABORT:
                return "Abort";
            default:
                return super.getSubCommandName();
        }
    }
}
