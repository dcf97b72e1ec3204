/*
 * Turns a byte array into a list of TlvItem trees by reading tag, length and value in turn from a
 * moving offset, and recurses into the value of each constructed tag. decode stops at the end of
 * the data or at a single 0x00 tag byte. decodeMulti also stops after count top-level items,
 * though nested values are still decoded in full.
 */
package com.zalrotix.utils.tlv;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class TlvParser {

    /**
     * Decode a TLV structure.
     *
     * @param aTlvData TLV structured data in bytes.
     * @param aOffset  Offset in the buffer where TLV structured data starts.
     * @return List of decoded TLV objects.
     */
    public static List<TlvItem> decode(final byte[] aTlvData, int aOffset) throws TlvException {

        final List<TlvItem> myTlvObjects = new LinkedList<TlvItem>();

        while (aOffset < aTlvData.length) {

            // Parse Tag
            final TlvTag myTag = TlvTag.fromBytes(aTlvData, aOffset);
            // A single 0x00 tag byte stops parsing, so zero padding after the items is not parsed.
            if (myTag == null || myTag.isNull()) {
                break;
            }
            aOffset += myTag.getSize();

            // Parse length
            final TlvLength myLength = TlvLength.fromBytes(aTlvData, aOffset);
            // For the bytes 9F 02 81 C8, tag 9F02 moves the offset by 2, length 81 C8 moves it 2
            // more, and the 200-byte value then moves it by 200.
            aOffset += myLength.getSize();

            // Parse value
            final byte[] myValue = readValue(aTlvData, aOffset, myLength);
            aOffset += myLength.getValue();

            // A constructed value is parsed again from offset 0 as its own TLV list, and the item
            // keeps both the raw value and the children.
            if (myTag.isConstructed()) {
                // Decode nested TLVs from myValue
                final List<TlvItem> mySubTlvObjects = TlvParser.decode(myValue, 0);
                myTlvObjects.add(new TlvItem(myTag, myLength, myValue, mySubTlvObjects));
            } else {
                myTlvObjects.add(new TlvItem(myTag, myLength, myValue));
            }
        }
        return myTlvObjects;
    }

    public static List<TlvItem> decodeMulti(final byte[] aTlvData, int aOffset, final int count) throws TlvException {
        final List<TlvItem> myTlvObjects = new LinkedList<TlvItem>();
        int i = 0;
        while (aOffset < aTlvData.length && i < count) {

            // Parse Tag
            final TlvTag myTag = TlvTag.fromBytes(aTlvData, aOffset);
            if (myTag == null || myTag.isNull()) {
                break;
            }
            aOffset += myTag.getSize();

            // Parse length
            final TlvLength myLength = TlvLength.fromBytes(aTlvData, aOffset);
            aOffset += myLength.getSize();

            // Parse value
            final byte[] myValue = readValue(aTlvData, aOffset, myLength);
            aOffset += myLength.getValue();

            if (myTag.isConstructed()) { // decode nested TLVs
                final List<TlvItem> mySubTlvObjects = TlvParser.decode(myValue, 0);
                myTlvObjects.add(new TlvItem(myTag, myLength, myValue, mySubTlvObjects));
            } else {
                myTlvObjects.add(new TlvItem(myTag, myLength, myValue));
            }
            i++;
        }
        return myTlvObjects;
    }

    private static byte[] readValue(final byte[] aTlvData, final int aOffset, final TlvLength aLength) throws TlvException {
        final int len = aLength.getValue();
        // Rejects a negative length, such as one from four length bytes with the top bit set, and
        // any value running past the array. The subtraction avoids the overflow that aOffset + len
        // could hit.
        if (len < 0 || aOffset > aTlvData.length || len > aTlvData.length - aOffset) {
            throw new TlvException("TLV Value parsing error: invalid length " + len);
        }
        return Arrays.copyOfRange(aTlvData, aOffset, aOffset + len);
    }
}
