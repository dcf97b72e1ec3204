package com.zalrotix.softpos;

import com.zalrotix.utils.common.StringUtils;

import app.payment.LoggerFactory2;
import app.payment.Logger3;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.ByteChannel;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.util.concurrent.TimeUnit;

/**
 * Frames a byte stream with a FrameCodec. Bytes that were read but not yet parsed stay in readBuffer
 * between receive calls, so a frame split across reads is completed on a later call.
 */
public class ChannelConnection extends Connection {

    private static final Logger3 LOGGER = LoggerFactory2.getLogger(ChannelConnection.class);

    /**
     * Fixed capacity of readBuffer, which holds all unparsed bytes at once.
     */
    private static final int BUFFER_SIZE = 16384;

    private ReadableByteChannel input;
    private WritableByteChannel output;

    private FrameCodec protocol;

    /** All data read from the input. */
    private ByteBuffer readBuffer = ByteBuffer.allocate(BUFFER_SIZE);

    /**
     * Creates a connection using a single channel.
     *
     * @param channel The ByteChannel used by this connection for both the input and output.
     * @param protocol Used protocol.
     */
    public ChannelConnection(ByteChannel channel, FrameCodec protocol) {
        // The same channel serves as both input and output, so close() shuts both.
        this(channel, channel, protocol);
    }

    /**
     * Creates a connection using separate input and output channels.
     *
     * @param input Input ByteChannel.
     * @param output Output ByteChannel
     * @param protocol Used protocol.
     */
    public ChannelConnection(ReadableByteChannel input, WritableByteChannel output, FrameCodec protocol) {
        this.protocol = protocol;
        this.input = input;
        this.output = output;
    }


    /**
     * Performs a one shot reading into a readBuffer.
     */
    private long readChunk() throws IOException {
        long start = System.nanoTime();
        // Appends at readBuffer's position. readBuffer is kept in write mode, so its position
        // always marks the end of the stored data.
        int read = input.read(readBuffer);

        // A return of -1 means end of stream.
        if (read < 0) {
            throw new IOException("Connection lost, read() returned -1");
        }
        else if (read > 0) {
            // A flipped read-only view lets this call log only the bytes it appended without
            // moving readBuffer. For example, position 10 after reading 4 logs bytes 6 to 9.
            ByteBuffer dupe = readBuffer.asReadOnlyBuffer();
            ((Buffer) dupe).flip();
            ((Buffer) dupe).position(readBuffer.position() - read);
            byte[] data = new byte[dupe.remaining()];
            dupe.get(data);
            LOGGER.logVerboseArgs("Read ({}): {}", read, StringUtils.convertBytesToHex(data, "-"));
        }

        // Only time spent in read() is returned, so parsing never uses up the receive timeout.
        long nanos = System.nanoTime() - start;
        return nanos;
    }


    /** {@inheritDoc} */
    @Override
    public Message receive(long timeout, TimeUnit unit) throws IOException {
        long timeoutNanos = unit.toNanos(timeout);
        // A read-only view over bytes 0 to position lets parse consume data while readBuffer's own
        // indices stay unchanged.
        ByteBuffer dupe = readBuffer.asReadOnlyBuffer();
        ((Buffer) dupe).flip();
        // Records the nanoseconds spent reading data.
        long nanosElapsed = 0;

        while (nanosElapsed < timeoutNanos) {
            try {
                // This loop relies on parse advancing dupe past consumed bytes on success or on
                // InvalidDataException. It must throw IncompleteDataException when more bytes are
                // needed.
                Message frame = protocol.decode(dupe);

                // Message successfully parsed without any exception.
                ((Buffer) readBuffer).position(dupe.position());
                // Remove the data from the readBuffer then compact it and set the new position
                // to the end of remaining data.
                readBuffer.compact();
                ((Buffer) readBuffer).position(dupe.remaining());

                // Explicitly mark the frame as incoming if the direction wasn't set by a protocol
                // implementation.
                if (frame.getDirection() == null) {
                    frame.setDirection(Message.Direction.INCOMING);
                }

                // Return the successfully parsed frame.
                return frame;
            }
            catch (IncompleteDataException ide) {
                // No frame was found, continue reading the stream.
                nanosElapsed += readChunk();
                ((Buffer) dupe).position(0);
                ((Buffer) dupe).limit(readBuffer.position());
            }
            catch (InvalidDataException ide) {
                LOGGER.logInfoFormat("Received invalid data: {}", ide.getMessage());
                // Message was invalid, affected data removed, continuing with the rest.
                ((Buffer) readBuffer).position(dupe.position());
                // Remove the data from the readBuffer then compact it and set the new position
                // to the end of remaining data.
                readBuffer.compact();
                ((Buffer) readBuffer).position(dupe.remaining());

                // If invalid data left the buffer empty, return null instead of blocking on
                // another read.
                if (readBuffer.position() == 0) {
                    // There is no data to parse from.
                    break;
                }

                // compact() moved the remaining bytes to index 0, so the old view is stale and is
                // rebuilt.
                dupe = readBuffer.asReadOnlyBuffer();
                ((Buffer) dupe).flip();
            }
        }

        // Reached on timeout or on an emptied buffer. Any unparsed bytes are kept for the next
        // call.
        return null;
    }


    /** {@inheritDoc} */
    @Override
    public Message createFrame(Command command) throws EncodeException {
        return protocol.encode(command);
    }


    /** {@inheritDoc} */
    @Override
    public void send(Message frame) throws IOException {
        ByteBuffer data = protocol.serialize(frame);

        // The bytes are logged from a copy so that data's position stays at its start for the
        // write below.
        ByteBuffer dupe = data.asReadOnlyBuffer();
        byte[] dupeData = new byte[data.remaining()];
        dupe.get(dupeData);
        LOGGER.logWarnArg("Write: {}", StringUtils.convertBytesToHex(dupeData, "-"));

        output.write(data);

        if (frame.getDirection() == null) {
            // Explicitly mark the frame as outgoing if the direction wasn't set by a protocol
            // implementation.
            frame.setDirection(Message.Direction.OUTGOING);
        }
    }


    /**
     * @return FrameCodec used by the connection.
     */
    public FrameCodec getProtocol() {
        return protocol;
    }


    /** {@inheritDoc} */
    @Override
    public void close() throws IOException {
        // Both input and output are closed. A single shared channel is closed only once.
        try {
            this.input.close();
        }
        finally {
            if (this.output != this.input) {
                this.output.close();
            }
        }
    }


    /**
     * @return Output stream of the connection.
     */
    public WritableByteChannel getOutput() {
        return output;
    }


    /**
     * @return Input stream of the connection.
     */
    public ReadableByteChannel getInput() {
        return input;
    }


}
