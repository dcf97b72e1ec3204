/*
 * Builds the 0x57 command that writes one tag and its value into the chosen domain. The tag and
 * value go either as a plain tag, length and value entry, or nested inside a three-byte wrapper
 * that adds a source type and an id. Both payloads start with the domain byte and four zero bytes.
 * Each getExecutor overload uses the matching constructor and returns an executor expecting
 * SCMD_SUCCESS.
 */
package com.zalrotix.administrative.commands;

import com.zalrotix.softpos.Command;
import com.zalrotix.softpos.MainDispatcher;
import com.zalrotix.softpos.CommandFactory;
import com.zalrotix.softpos.CommandDispatcher;
import com.zalrotix.softpos.CommandExecutor;
import com.zalrotix.softpos.CommandFrame;
import com.zalrotix.softpos.ResultSource;

import java.nio.ByteBuffer;

public class SetEmvTags extends Command implements ResultSource<Void> {

    public static final int COMMAND = 0x57;
    public static final CommandFactory CONVERTER = SetEmvTags::new;

    public static final byte APPLICATION = (byte) 0x80;
    public static final byte DRL = (byte) 0x81;

    private SetEmvTags(CommandFrame commandFrame) {
        super(commandFrame);
        checkCommandValue(commandFrame, COMMAND);
    }

    private SetEmvTags(byte domain, byte[] tag, byte[] data) {
        super(COMMAND, SCMD_SUCCESS, null);
        // The buffer is sized exactly: 5-byte header, tag, one length byte and data. So array()
        // returns the whole payload with no slack; a 2-byte tag and 3-byte value give 11 bytes.
        ByteBuffer toSend = ByteBuffer.allocate(tag.length + 5 + 1 + data.length);

        byte[] contact = new byte[] {domain, 0, 0, 0, 0};
        toSend.put(contact);
        toSend.put(tag);
        // The value length takes one byte, so only its low 8 bits are kept: a 300-byte value is
        // written with length 44.
        toSend.put((byte) data.length);
        toSend.put(data);
        setData(toSend.array());
    }

    private SetEmvTags(byte domain, byte[] tag, byte[] data, byte sourceType, byte cppId) {
        super(COMMAND, SCMD_SUCCESS, null);
        // There are nine fixed bytes: the 5-byte header, the 0xBF/cppId/sourceType wrapper and the
        // wrapper's length byte. A 2-byte tag and 3-byte value make 15 bytes in total.
        ByteBuffer toSend = ByteBuffer.allocate(tag.length + 9 + 1 + data.length);

        byte[] contact = new byte[] {domain, 0, 0, 0, 0};
        toSend.put(contact);

        byte[] primitive = new byte[] {(byte)0xBF, cppId, sourceType};
        toSend.put(primitive);
        // The wrapper length counts everything after it: tag, value length byte and data, so 6 in
        // that example.
        toSend.put((byte) (tag.length + 1 + data.length));
        toSend.put(tag);
        toSend.put((byte) data.length);
        toSend.put(data);

        setData(toSend.array());
    }

    @Override
    public String getCommandName() {
        return "SetEmvTags";
    }

    @Override
    public Void getExecutionResult() throws Exception {
        return null;
    }

    public static CommandExecutor<SetEmvTags, Void> getExecutor(
            CommandDispatcher dispatcher,
            MainDispatcher listener,
            byte domain,
            byte[] tag,
            byte[] data
    ) {
        return new CommandExecutor<SetEmvTags, Void>(
                new SetEmvTags(domain, tag, data),
                dispatcher,
                listener)
                .expectSubCommand(SCMD_SUCCESS);
    }

    public static CommandExecutor<SetEmvTags, Void> getExecutor(
            CommandDispatcher dispatcher,
            MainDispatcher listener,
            byte domain,
            byte[] tag,
            byte[] data,
            byte sourceType,
            byte cppId
    ) {
        return new CommandExecutor<SetEmvTags, Void>(
                new SetEmvTags(domain, tag, data, sourceType, cppId),
                dispatcher,
                listener)
                .expectSubCommand(SCMD_SUCCESS);
    }
}
