/*
 * Defines command 229. Instances are built either from an incoming frame through factory, or from
 * a data array through the static helpers, which cover two fixed four-byte messages, an empty
 * message and caller-supplied bytes.
 */
package com.zalrotix.softpos;

/**
 * Online request command.
 *
 */
public class OnlineRequestCommand extends Command {
    public static final int commandValue = 229;
    public static final int value143 = 143;
    public static final int value130 = 130;
    public static final int value150 = 150;
    /**
     * Registered under commandValue by StandardCommandRegistrar; it builds instances from received
     * frames via the private checking constructor.
     */
    public static final CommandFactory factory = frame -> new OnlineRequestCommand(frame);
    public static final byte[] messageOne = {(byte) 0x8a, (byte) 0x02, (byte) 0x30, (byte) 0x30};
    public static final byte[] messageTwo = {(byte) 0x8a, (byte) 0x02, (byte) 0x35, (byte) 0x31};
    public static final byte[] messageThree = {(byte) 0x8a, (byte) 0x02, (byte) 0x31, (byte) 0x33};
    public static final byte[] messageFour = {(byte) 0x8a, (byte) 0x02, (byte) 0x31, (byte) 0x41};
    public static final byte[] emptyMessage = new byte[0];

    /**
     * Constructor.
     *
     * @param frame Data frame
     */
    private OnlineRequestCommand(CommandFrame frame) {
        super(frame);
        // Rejects a frame whose command value is not 229.
        Command.checkCommandValue(frame, commandValue);
    }

    private OnlineRequestCommand(byte[] data) {
        // Outgoing instances carry no sub-command value; only the data differs.
        super(commandValue, null, data);
    }

    public static Command withMessageOne() {
        return new OnlineRequestCommand(messageOne);
    }

    public static Command fromBytes(byte[] data) {
        return new OnlineRequestCommand(data);
    }

    public static Command withMessageTwo() {
        return new OnlineRequestCommand(messageTwo);
    }

    /**
     * Uses the shared zero-length array.
     */
    public static Command empty() {
        return new OnlineRequestCommand(emptyMessage);
    }

    @Override
    public String getCommandName() {
        return "OnlineRequest";
    }
}
