package com.zalrotix.utils.tlv;

import com.google.common.base.Preconditions;

import java.io.Serializable;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Represents the TLV 'Length value'.
 */
public final class TlvLength implements Serializable {

    /**
     * Holds the whole encoded field, including the 0x8N prefix in the long form.
     */
    private final byte[] bytes;
    private final int value;

    /**
     * Constructor. Value is calculated depending on the first byte.
     *
     * @param rawData Raw data with calculated length.
     */
    private TlvLength(byte[] rawData) {
        bytes = rawData;

        // Decoded value:
        int decodedValue;
        // Decided by field size, not by the first byte. A lone 0x80 counts as single-byte and
        // decodes to -128.
        if (isMultiByte()) {
            // Multi-byte case:
            final byte[] calcArray = new byte[4];
            final ByteBuffer buf = ByteBuffer.allocate(4);
            // Prepends 4 - N zero bytes so that the N length bytes end up right-aligned. For
            // example, 82 01 00 becomes 00 00 01 00, which is 256.
            buf.put(new byte[(calcArray.length - (rawData[0] & 0xFF) + 0x80)]); // Pad
            // Copies the N bytes after the prefix. The flip that follows is called through Buffer
            // so that it links on runtimes where ByteBuffer has no flip() of its own.
            buf.put(rawData, 1, rawData.length - 1); // Copy remaining bytes
            ((Buffer) buf).flip(); // Switch to read mode
            // Big-endian read. Four length bytes with the top bit set give a negative value, which
            // readValue in TlvParser rejects.
            decodedValue = buf.getInt();
        } else {
            // 1-byte case:
            decodedValue = rawData[0];
        }

        value = decodedValue;
    }

    /**
     * Checks if this TLV length is multi byte.
     *
     * @return Tells whether this TlvLength is multi byte.
     */
    public final boolean isMultiByte() {
        return getSize() > 1;
    }

    /**
     * @param data  Byte data.
     * @param index Index where length starts.
     * @return Parsed object.
     */
    public static TlvLength fromBytes(final byte[] data, final int index) throws TlvException {
        final byte[] rawValue;

        Preconditions.checkNotNull(data);
        // index may equal data.length. The check below turns that case into a TlvException.
        Preconditions.checkPositionIndex(index, data.length);

        if (data.length < (index + 1)) {
            throw new TlvException("TLV Length parsing error: no data to parse");
        }

        if ((data[index] & 0x80) == 0x80) {
            // Multi-Byte length:
            final int nbBytes = (data[index] & 0x7F);
            // At most four length bytes are allowed, so the value fits in an int.
            if (nbBytes > 4) {
                throw new TlvException("TLV Length parsing error: invalid first byte (size): " + nbBytes);
            }

            // All N following bytes must exist before the copy.
            if (data.length < (index + nbBytes + 1)) {
                throw new TlvException("TLV Length parsing error: not enough data, need " + nbBytes + " bytes");
            }
            rawValue = Arrays.copyOfRange(data, index, index + nbBytes + 1);
        } else {
            // Single-Byte length:
            rawValue = Arrays.copyOfRange(data, index, index + 1);
        }

        return new TlvLength(rawValue);
    }

    /**
     * Zero is rejected, so an empty value cannot get a length here. Values up to 0x7F use one
     * byte. Values up to 0x7FFF use 82 plus two bytes, e.g. 200 gives 82 00 C8.
     */
    public static TlvLength fromValue(int value) {
        Preconditions.checkArgument(value > 0);
        if (value <= 0x7F) {
            return new TlvLength(new byte[]{(byte) value});
        } else if (value <= 0x7FFF) {
            return new TlvLength(ByteBuffer.allocate(3)
                    .put((byte) 0x82)
                    .putShort((short) value)
                    .array());
        } else {
            return new TlvLength(ByteBuffer.allocate(5)
                    .put((byte) 0x84)
                    .putInt(value)
                    .array());
        }
    }

    /**
     * Returns the raw bytes defining this TLV length.
     *
     * @return The raw encoded bytes defining the TLV length.
     */
    public final byte[] getBytes() {
        return bytes;
    }

    /**
     * Get size of length field
     *
     * @return Size in bytes
     */
    public final int getSize() {
        return bytes.length;
    }

    /**
     * Returns the calculated 'Length value'. Based on the encoded bytes defining this TlvLength.
     *
     * @return The value of this TlvLength.
     */
    public final int getValue() {
        return value;
    }
}
