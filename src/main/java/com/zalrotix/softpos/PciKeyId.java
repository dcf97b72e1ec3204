/*
 * Identifies a PCI key by a type byte, a version byte and a 16-bit id. toInt and toBytes encode
 * these in the same big-endian layout.
 */
package com.zalrotix.softpos;

import java.nio.ByteBuffer;

/**
 * Types of PCI Keys
 */
@SuppressWarnings("unused")
public enum PciKeyId {
    PCI_KEY_ID_KEY_IMAC_SECRET((byte) 1, (byte) 0, (short)11),
    PCI_KEY_ID_KEY_IMEK_SECRET((byte) 1, (byte) 0, (short)12),
    PCI_KEY_ID_KEY_IPEK_SECRET((byte) 1, (byte) 0, (short)13),
    PCI_KEY_ID_KEY_IAEK_SECRET((byte) 1, (byte) 0, (short)14),
    PCI_KEY_ID_KEY_SAEK_SECRET((byte) 1, (byte) 0, (short)15),
    ;
    private byte type;
    private byte version;
    private short id;
    private int length = 4;

    PciKeyId(byte type, byte version, short id) {
        this.type    = type;
        this.version = version;
        this.id      = id;
    }

    public int toInt() {
        // For PCI_KEY_ID_KEY_IPEK_SECRET (type 1, version 0, id 13) this gives 0x0100000D.
        return (type & 0xff) << 24 | (version & 0xff) << 16 | (id & 0xffff);
    }

    public int getLength() {
        return length;
    }

    public byte[] toBytes() {
        // ByteBuffer writes big-endian by default, so the same key gives the 4 bytes 01 00 00 0D.
        ByteBuffer buffer = ByteBuffer.allocate(length);
        buffer.put(type);
        buffer.put(version);
        buffer.putShort(id);
        return buffer.array();
    }
}
