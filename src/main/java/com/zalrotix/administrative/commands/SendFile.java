/*
 * Builds the requests of a file upload under code 0xEE: an init carrying the file id and size,
 * data chunks, and an end request. It defines no result type and no executor, so it only builds
 * requests, and CONVERTER rebuilds one from a frame. The class is marked deprecated.
 */
package com.zalrotix.administrative.commands;

import com.zalrotix.softpos.Command;
import com.zalrotix.softpos.CommandFactory;
import com.zalrotix.softpos.CommandFrame;

import java.nio.ByteBuffer;

@Deprecated
public class SendFile extends Command {

    /*
     * SubCommand list
     */
    public static final int SCMD_SET_CONF = 141;
    public static final int SCMD_DATA = 1;

    public static final int COMMAND = 0xEE;

    @Override
    public String getCommandName()
    {
        return "SendFile";
    }

    private SendFile(CommandFrame commandFrame) {
        super(commandFrame);
        Command.checkCommandValue(commandFrame, COMMAND);
    }

    private SendFile(int scmd, byte[] data) {
        super(COMMAND, scmd, data);
    }

    public static SendFile init(int id, int size) {
        // 5 bytes: the id as one byte, then the size as a big-endian int. The id is cast to byte,
        // so only its low eight bits are sent; for example, id 300 goes out as 0x2C.
        ByteBuffer buffer = ByteBuffer.allocate(4 + 1);
        buffer.put((byte) id);
        buffer.putInt(size);
        return new SendFile(SCMD_SET_CONF, buffer.array());
    }

    public static SendFile data(byte[] data) {
        // Each chunk is sent as given under SCMD_DATA, with no length prefix or splitting done
        // here.
        return new SendFile(SCMD_DATA, data);
    }

    public static SendFile end() {
        // The end of the upload is marked with the SCMD_SUCCESS subcommand and no payload.
        return new SendFile(SCMD_SUCCESS, new byte[]{});
    }

    public static final CommandFactory CONVERTER = (CommandFrame commandFrame) -> {
        return new SendFile(commandFrame);
    };
}
