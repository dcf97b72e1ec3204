/*
 * Requests one EMV tag under code 0x56 with subcommand 0x02, then decodes the reply as TLV and
 * returns its first item. There are two request layouts. The short one sends the tag byte, four
 * zero bytes, then the caller's data. The long one adds a BF, drl, application prefix and a length
 * byte before the mask. Both executors expect SCMD_SUCCESS, and a reply that decodes to nothing
 * raises an exception.
 */
package com.zalrotix.administrative.commands;

import com.zalrotix.softpos.Command;
import com.zalrotix.softpos.CommandExecutor;
import com.zalrotix.softpos.MainDispatcher;
import com.zalrotix.softpos.CommandDispatcher;
import com.zalrotix.softpos.ResultSource;
import com.zalrotix.softpos.CommandFactory;
import com.zalrotix.softpos.CommandFrame;
import com.zalrotix.utils.tlv.TlvItem;
import com.zalrotix.utils.tlv.TlvParser;

import java.nio.ByteBuffer;
import java.util.List;

public class GetEmvTag extends Command implements ResultSource<TlvItem> {

    public static final int COMMAND = 0x56;
    public static final byte DRL = (byte) 0x81;
    public static final byte APPLICATION = (byte) 0x80;

    @Override
    public String getCommandName() {
        return "GetEmvTag";
    }

    private GetEmvTag(byte tag, byte[] data) {
        // The payload starts as null and is replaced by setData once the buffer is built, so the
        // data is complete before the constructor returns.
        super(COMMAND, 0x02, null);
        // Sized exactly: a 5-byte header plus the data. With 3 data bytes the payload is 8 bytes:
        // tag, 00 00 00 00, then the three bytes.
        ByteBuffer buffer = ByteBuffer.allocate(5 + data.length);
        buffer.put(new byte[] {tag, 0, 0, 0, 0});
        buffer.put(data);
        setData(buffer.array());
    }

    private GetEmvTag(byte tag, byte[] data, byte idApplication, byte drl) {
        super(COMMAND, 0x02, null);
        // 9 is the 5-byte header plus the 3-byte prefix plus one length byte. A 2-byte mask gives
        // 11 bytes: tag, 00×4, BF, drl, idApplication, 02, then the mask.
        ByteBuffer buffer = ByteBuffer.allocate(9 + data.length);
        buffer.put(new byte[] {tag, 0, 0, 0, 0});
        buffer.put(new byte[] {(byte) 0xBF, drl, idApplication});
        // Only the low eight bits of the mask length are written, so the length byte matches the
        // mask only for masks up to 255 bytes.
        buffer.put((byte) data.length);
        buffer.put(data);
        setData(buffer.array());
    }

    private GetEmvTag(CommandFrame commandFrame) {
        super(commandFrame);
        Command.checkCommandValue(commandFrame, COMMAND);
    }

    @Override
    public TlvItem getExecutionResult() throws Exception {
        // An empty decode becomes an exception, so callers never get null. When several items
        // decode, only the first is returned.
        List<TlvItem> items = TlvParser.decode(getData(), 1);
        if (items.size() == 0)
            throw new Exception("requested tag is not present");
        else
            return items.get(0);
    }

    public static CommandExecutor<GetEmvTag, TlvItem> getExecutor(CommandDispatcher commandDispatcher,
                                                          MainDispatcher apduSender,
                                                          byte tag,
                                                          byte[] idApplication) {
        // The byte array named idApplication is appended as-is after the five-byte header of the
        // short layout.
        return new CommandExecutor<>(new GetEmvTag(tag, idApplication), commandDispatcher, apduSender)
                .expectSubCommand(SCMD_SUCCESS);
    }

    public static CommandExecutor<GetEmvTag, TlvItem> getExecutor(CommandDispatcher commandDispatcher,
                                                          MainDispatcher apduSender,
                                                          byte tag,
                                                          byte[] mask,
                                                          byte idApplication,
                                                          byte drl) {
        return new CommandExecutor<>(new GetEmvTag(tag, mask, idApplication, drl), commandDispatcher, apduSender)
                .expectSubCommand(SCMD_SUCCESS);
    }

    public static final CommandFactory CONVERTER = (CommandFrame commandFrame) -> new GetEmvTag(commandFrame);
}
