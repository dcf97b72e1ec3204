package com.zalrotix.softpos;

import java.nio.ByteBuffer;

/**
 * A codec converts a command to a frame with encode, then to bytes with serialize. decode does the
 * reverse for received bytes. onSent and onReceived do nothing unless overridden.
 */
public abstract class FrameCodec {

    /**
     * Called when a command has been created and should be encoded in a Message
     * and serialized by the serialize method
     * @param command the command to encode
     * @return the encoded frame
     * @throws EncodeException if the command cannot be encoded
     */
    public abstract Message encode(Command command) throws EncodeException;

    /**
     * Called when raw data is received and should be decoded into a Message
     * @param buffer the buffer containing the raw serialized frame
     * @return the decoded Message
     * @throws DecodeException if the frame cannot be decoded
     * @throws FrameFormatException if the frame is malformed
     */
    public abstract Message decode(ByteBuffer buffer) throws DecodeException, FrameFormatException;

    /**
     * Called to serialize a response frame before sending it
     * @param frame the frame to serialize
     * @return the serialized frame
     * @throws EncodeException if the frame cannot be serialized
     */
    public abstract ByteBuffer serialize(Message frame) throws EncodeException;

    /**
     * Called to verify if this codec is enabled
     * @return a boolean value of the status
     */
    public abstract boolean isEnabled();

    /**
     * Called when a response is sent
     * @param encoded the encoded response
     */
    public void onSent(Message encoded) {
    }

    /**
     * Called when a response is received
     * @param encoded the received encoded response
     */
    public void onReceived(Message encoded) {
    }

    /**
     * Called to get this codec's name
     * @return the codec's name
     */
    public abstract String getName();
}
