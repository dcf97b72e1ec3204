package com.zalrotix.softpos;

import java.nio.ByteBuffer;

/** CRC-16/CCITT (polynomial 0x1021, initial value 0xFFFF) over a buffer's remaining bytes. */
public final class CRC16 {

    public static final CRC16 CALCULATOR = new CRC16();

    private CRC16() {
    }

    /** Reads the buffer from its position to its limit without moving it. */
    public short calculate(ByteBuffer buffer) {
        int crc = 0xFFFF;
        for (int i = buffer.position(); i < buffer.limit(); i++) {
            crc ^= (buffer.get(i) & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return (short) crc;
    }
}
