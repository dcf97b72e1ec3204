package com.zalrotix.softpos;

import com.zalrotix.utils.common.StringUtils;
import com.google.common.primitives.Ints;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Static checks on received commands. Each check returns normally when the command matches and
 * throws with a readable message when it does not.
 */
public class CommandChecks {

    /**
     * Sub-command value that marks a command as not implemented. The same 0xF9 is tested in
     * TransactionFlow.onAidKernelIdSet.
     */
    private static int NOT_IMPLEMENTED_SUB_COMMAND = 0xF9;

    /**
     * Verifies that given command is the correct one
     *
     * @param command is command instance to be verified
     * @param expectedSubCommand is code for expected sub command, -1 means not expecting any sub
     *     command
     * @throws Exception when verification fails
     */
    public static void checkSubCommand(Command command, int expectedSubCommand) throws Exception {

        // -1 skips the whole check, even when the command does carry a sub-command.
        if (expectedSubCommand != -1) {
            Integer subCommand = command.getSubCommandValue();

            // A null sub-command means the command has none. This is reported separately from a
            // wrong value.
            if (subCommand == null) {
                throw new Exception(String.format("%s expected a sub-command, none available",
                        command.getCommandName()));
            }

            // subCommand is unboxed here, so the values are compared as numbers rather than as
            // Integer references.
            if (subCommand != expectedSubCommand) {
                // A failure sub-command with data uses that data text as the message, so the
                // peer's own error reaches the caller. A failure with empty data falls through to
                // the generic mismatch message.
                if (subCommand == Command.SCMD_FAILURE && command.getData().length > 0) {
                    throw new Exception(command.getDataString());
                } else {
                    throw new Exception(String.format("%s expected sub-command 0x%02X, got 0x%02X",
                            command.getCommandName(), expectedSubCommand, subCommand));
                }
            }
        }
    }

    /**
     * Checks whether size of data field of given command is as expected
     *
     * @param command is command instance to be verified
     * @param minSize acceptable minimum data field size, use -1 for disabled check
     * @param maxSize acceptable maximum data field size, use -1 for disabled check
     * @throws Exception when verification fails
     */
    public static void checkDataSize(Command command, int minSize, int maxSize) throws Exception {

        int size = command.getData().length;

        // A negative bound disables that side. The minimum is tested first, and only the first
        // bound that fails is reported.
        if (minSize >= 0 && size < minSize) {
            throw new Exception(String.format("%s expected a minimum size of %d, got %d",
                    command.getCommandName(), minSize, size));
        } else if (maxSize >= 0 && size > maxSize) {
            throw new Exception(String.format("%s expected a maximum size of %d, got %d",
                    command.getCommandName(), maxSize, size));
        }
    }

    /**
     * Helper method that uses {@link CommandDispatcher} to wait for a response received within
     * given time interval, after sending command through respective {@link MainDispatcher}
     *
     * @param command - command to send
     * @param callback - callback to register for the response
     * @param timeout - dispatcher registration timeout value
     * @param timeUnit - dispatcher registration timeout time unit
     * @throws IOException if {@link MainDispatcher#send(Command)} fails
     */
    public static <T extends Command> void sendWithCallback(
            T command,
            ValueReceiver<T> callback,
            CommandDispatcher dispatcher,
            MainDispatcher channel,
            int timeout, TimeUnit timeUnit) throws IOException {

        // Registering before sending gives a response that arrives right after send a callback to
        // reach.
        dispatcher.addListener((Class<T>) command.getClass(), callback, timeout, timeUnit);

        try {
            channel.send(command);

        } catch (IOException ex) {
            // On a send failure the callback is removed, so nothing stays registered for a reply
            // that will not come. The original exception is rethrown unchanged.
            dispatcher.removeListener(callback);
            throw ex;
        }
    }

    /**
     * Throws UnsupportedOperationException when the sub-command is 0xF9. commandName is used only
     * in the message.
     */
    public static void checkNotImplemented(Command command, String commandName)
            throws UnsupportedOperationException {

        if (Integer.valueOf(NOT_IMPLEMENTED_SUB_COMMAND).equals(command.getSubCommandValue())) {
            throw new UnsupportedOperationException(String.format(
                    "command %s is not implemented !", commandName));
        }
    }

    /**
     * Verifies that command contains expected data field
     *
     * @param command is command instance to be verified
     * @param expectedData expected byte array value for the data
     * @throws Exception thrown when expected and actual data fields differ
     */
    public static void checkData(Command command, byte[] expectedData) throws Exception {

        // A null expectedData disables the check, like -1 does in the other checks.
        if (expectedData == null) {
            return;
        }

        // Arrays.equals compares contents, so two empty arrays match.
        if (!Arrays.equals(command.getData(), expectedData)) {
            throw new Exception(String.format("Expected %s data bytes, got %s",
                    StringUtils.convertBytesToHex(expectedData), command.getDataHex()));
        }
    }

    /**
     * Check command sub command value against several possible values provided.
     *
     * @param command given command instance
     * @param expectedSubCommands array with possible sub-command values
     * @throws Exception when sub-command value is not found within possible values
     */
    public static void checkSubCommandIn(Command command, int... expectedSubCommands)
            throws Exception {

        Integer subCommand = command.getSubCommandValue();

        if (subCommand == null) {
            throw new Exception("expected a sub-command, none available");
        }

        // An empty expectedSubCommands list rejects every sub-command.
        if (!Ints.contains(expectedSubCommands, subCommand)) {
            throw new Exception(String.format("%s expected other sub-commands, got 0x%02X",
                    command.getCommandName(), subCommand));
        }
    }

    /**
     * A null command stands for a response that never arrived. The name is passed separately
     * because there is no command to ask.
     */
    public static void checkNotTimedOut(Command command, String commandName)
            throws TimeoutException {

        if (command == null) {
            throw new TimeoutException(String.format(
                    "command %s timed out, no response !", commandName));
        }
    }

    /** A range from -1 checks nothing; an upper bound of -1 leaves the range open. */
    public static void checkRange(Command command, int codeFrom, int codeTo) throws Exception {
        if (codeFrom == -1) {
            return;
        }
        Integer subCommand = command.getSubCommandValue();
        if (subCommand == null || subCommand < codeFrom || (codeTo != -1 && subCommand > codeTo)) {
            throw new Exception(String.format("%s expected a sub-command from 0x%02X to 0x%02X, got %s",
                    command.getCommandName(), codeFrom, codeTo, subCommand));
        }
    }
}
