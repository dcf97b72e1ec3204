package com.zalrotix.utils.tlv;

import com.zalrotix.utils.common.StringUtils;
import com.google.common.base.Preconditions;

import java.io.Serializable;
import java.util.Arrays;
import java.util.BitSet;

/**
 * Represents the TLV 'Tag data object'.
 */
public final class TlvTag implements Serializable {

    private final byte[] bytes;

    /**
     * Stores the array without copying it. equals and hashCode read this array, so mutating it
     * changes a HashMap key.
     */
    public TlvTag(final byte[] aBytes) {
        bytes = aBytes;
    }

    public static TlvTag fromBytes(final byte[] buffer, final int startIndex) throws TlvException {
        Preconditions.checkNotNull(buffer, "data cannot be null");
        Preconditions.checkElementIndex(startIndex, buffer.length, "offset out of range");

        //empty buffer
        if (buffer.length < startIndex + 1) {
            throw new TlvException("TlvTag parsing error: empty data.");
        }

        int count = 0;
        byte ch;
        boolean multiByteTagHeader = false;
        // When the low five bits of the first byte are all ones, more bytes follow until one has
        // bit 8 clear. For example, 9F 02 is two bytes, 5F 2A is two, and 84 is one.
        for (int i = startIndex; i < buffer.length; ) {
            count++;
            ch = buffer[i++];
            // ch is a signed byte, so ch >> 7 is 0 only when bit 8 is clear, and -1 otherwise.
            if (count == 1 && ((ch & 0x1F) == 0x1F)) { // read subsequent byte(s) if first byte is xxx11111
                multiByteTagHeader = true;
            } else if (count == 1 || ch >> 7 == 0) { // single-byte tag, or last byte of a multi-byte tag
                break;
            }
        }

        // check if the number of bytes was correct
        if (multiByteTagHeader && buffer[startIndex + count - 1] >> 7 != 0) {
            // The buffer ran out while the last byte still announced another byte, e.g. a trailing
            // 9F 81.
            throw new TlvException("TlvTag parsing error: expecting one more tag byte, not enough data.");
        }

        return new TlvTag(Arrays.copyOfRange(buffer, startIndex, count + startIndex));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TlvTag && Arrays.equals(((TlvTag) o).bytes, this.bytes);
    }

    /**
     * Returns the raw bytes defining this TLV Tag.
     *
     * @return The raw encoded bytes defining the TLV Tag.
     */
    public final byte[] getBytes() {
        return bytes;
    }

    public final int getSize() {
        return bytes.length;
    }

    /**
     * BitSet.valueOf numbers bits from the least significant bit of bytes[0], so indexes 7 and 6
     * are the top two bits of the first byte.
     */
    public final TlvClass getTlvClass() {
        // tag class is defined by bits 8 and 7 of the first byte
        final BitSet tagBits = BitSet.valueOf(bytes);
        return (!tagBits.get(7) && !tagBits.get(6)) ? TlvClass.Universal :
                (!tagBits.get(7) && tagBits.get(6)) ? TlvClass.Application :
                        (tagBits.get(7) && !tagBits.get(6)) ? TlvClass.Context : TlvClass.Private;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(this.bytes);
    }

    /**
     * Throws on an empty tag, because bytes[0] is read.
     */
    public final boolean isConstructed() {
	  	/* Constructed is encoded in bit 6 of the first byte.
		   Tag 0xD4 is also treated as constructed.
		 */
        return (bytes[0] == (byte) 0xD4 || (bytes[0] & 0x20) == 0x20);
    }

    /**
     * A lone 00 tag makes TlvParser stop reading.
     */
    public final boolean isNull() {
        return (bytes.length == 1 && bytes[0] == 0x00);
    }

    public String toHexString() {
        return StringUtils.convertBytesToHex(bytes);
    }

    @Override
    public String toString() {
        return String.format("TlvTag(%s)", this.toHexString());
    }
}
