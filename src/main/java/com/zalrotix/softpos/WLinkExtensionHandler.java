package com.zalrotix.softpos;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * The WLink frame codec: header, prefix (0x0B, program), suffix (0x0E, program), command, 2-byte
 * big-endian length, payload (sub-command first), then the CRC16 of all those bytes.
 */
public class WLinkExtensionHandler extends FrameCodec {

    public static final byte HEADER = 0x02;
    public static final byte PROGRAM = 0x01;
    private static final int OVERHEAD = 10;

    @Override
    public Message encode(Command command) {
        return new WLinkProtocolFrame(HEADER, PROGRAM, PROGRAM, command.getCommandData());
    }

    /**
     * Skips bytes up to the next header, waits for the whole frame, and checks its CRC. The buffer
     * is left after the bytes it used.
     */
    @Override
    public Message decode(ByteBuffer buffer) throws DecodeException {
        int start = buffer.position();
        while (buffer.hasRemaining() && buffer.get(buffer.position()) != HEADER) {
            buffer.get();
        }
        if (buffer.position() > start) {
            throw new InvalidDataException("Skipped " + (buffer.position() - start) + " bytes before a header");
        }
        if (buffer.remaining() < OVERHEAD) {
            throw new IncompleteDataException("Frame header incomplete");
        }
        int length = buffer.getShort(start + 6) & 0xFFFF;
        if (buffer.remaining() < OVERHEAD + length) {
            throw new IncompleteDataException("Frame data incomplete");
        }
        byte[] data = new byte[OVERHEAD + length];
        buffer.get(data);
        short crc = CRC16.CALCULATOR.calculate(ByteBuffer.wrap(data, 0, data.length - 2));
        if (crc != ByteBuffer.wrap(data, data.length - 2, 2).getShort()) {
            throw new FrameFormatException("CRC mismatch");
        }
        return new WLinkProtocolFrame(data);
    }

    @Override
    public ByteBuffer serialize(Message frame) {
        WLinkProtocolFrame wlink = (WLinkProtocolFrame) frame;
        ByteBuffer out = ByteBuffer.allocate(OVERHEAD + wlink.getPayload().length);
        out.put(wlink.getHeader());
        out.put(wlink.getPrefixBytes());
        out.put(wlink.getSuffixBytes());
        out.put(wlink.getInstruction());
        out.put(wlink.getLengthBytes());
        out.put(wlink.getPayload());
        out.put(wlink.getChecksum());
        ((Buffer) out).flip();
        return out;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String getName() {
        return "WLink";
    }
}
