package com.zalrotix.softpos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.Pipe;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

/** WLink frames: layout, CRC, decoding errors, and frames split over the link. */
@RunWith(RobolectricTestRunner.class)
public class WLinkFrameTest {

    private final WLinkExtensionHandler codec = new WLinkExtensionHandler();

    private byte[] bytes(Command command) {
        ByteBuffer buffer = codec.serialize(codec.encode(command));
        byte[] out = new byte[buffer.remaining()];
        buffer.get(out);
        return out;
    }

    @Test
    public void crcIsCcittFromFfff() {
        assertEquals((short) 0x29B1,
                CRC16.CALCULATOR.calculate(ByteBuffer.wrap("123456789".getBytes(StandardCharsets.US_ASCII))));
    }

    @Test
    public void commandIsFramedWithSubCommandLengthAndCrcAndReadsBack() throws Exception {
        byte[] frame = bytes(SmartCardCommand.success(new byte[] {(byte) 0xAA, (byte) 0xBB}));

        assertArrayEquals(new byte[] {0x02, 0x0B, 0x01, 0x0E, 0x01, (byte) 0xF4, 0x00, 0x03, 0x00, (byte) 0xAA, (byte) 0xBB},
                Arrays.copyOf(frame, 11));
        short crc = CRC16.CALCULATOR.calculate(ByteBuffer.wrap(frame, 0, 11));
        assertEquals(crc, ByteBuffer.wrap(frame, 11, 2).getShort());

        Message read = codec.decode(ByteBuffer.wrap(frame));
        assertEquals(0xF4, read.getFrame().getCode());
        assertEquals(Integer.valueOf(0), read.getFrame().getSubCode());
        assertArrayEquals(new byte[] {(byte) 0xAA, (byte) 0xBB}, read.getFrame().getData());
    }

    @Test
    public void badBytesAreRejectedByKind() throws Exception {
        byte[] frame = bytes(SmartCardCommand.success(new byte[] {1, 2, 3}));
        assertThrows(IncompleteDataException.class,
                () -> codec.decode(ByteBuffer.wrap(Arrays.copyOf(frame, frame.length - 1))));
        byte[] corrupt = frame.clone();
        corrupt[9] ^= 0x40;
        assertThrows(FrameFormatException.class, () -> codec.decode(ByteBuffer.wrap(corrupt)));

        ByteBuffer noisy = ByteBuffer.allocate(frame.length + 2);
        noisy.put(new byte[] {0x55, 0x66}).put(frame).flip();
        assertThrows(InvalidDataException.class, () -> codec.decode(noisy));
        assertEquals(0xF4, codec.decode(noisy).getFrame().getCode());
    }

    @Test
    public void connectionJoinsAFrameSplitAcrossReads() throws IOException {
        Pipe pipe = Pipe.open();
        pipe.source().configureBlocking(false);
        ChannelConnection connection = new ChannelConnection(pipe.source(), pipe.sink(), codec);
        byte[] frame = bytes(new SmartCardCommand(SmartCardCommand.SUB_TRANSCEIVE, new byte[] {0x00, (byte) 0xA4}));

        pipe.sink().write(ByteBuffer.wrap(frame, 0, 6));
        assertNull(connection.receive(20, TimeUnit.MILLISECONDS));
        pipe.sink().write(ByteBuffer.wrap(frame, 6, frame.length - 6));
        Message message = connection.receive(200, TimeUnit.MILLISECONDS);

        assertEquals(Integer.valueOf(SmartCardCommand.SUB_TRANSCEIVE), message.getFrame().getSubCode());
        assertEquals(Message.Direction.INCOMING, message.getDirection());
    }
}
