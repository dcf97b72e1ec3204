// Part of the native EMV kernel stand-in (see MPANativeInterface): its own WLink framing.
package com.zalrotix.softpos.payment.jni;

final class WLink {

    static final byte HEADER = 0x02;

    private WLink() {
    }

    /** header, prefix 0B 01, suffix 0E 01, command, length, sub-command and data, CRC16. */
    static byte[] frame(int command, int subCommand, byte[] data) {
        int len = data.length + 1;
        byte[] out = new byte[10 + len];
        out[0] = HEADER;
        out[1] = 0x0B;
        out[2] = 0x01;
        out[3] = 0x0E;
        out[4] = 0x01;
        out[5] = (byte) command;
        out[6] = (byte) (len >> 8);
        out[7] = (byte) len;
        out[8] = (byte) subCommand;
        System.arraycopy(data, 0, out, 9, data.length);
        int crc = crc(out, out.length - 2);
        out[out.length - 2] = (byte) (crc >> 8);
        out[out.length - 1] = (byte) crc;
        return out;
    }

    /** CRC-16/CCITT, polynomial 0x1021 from 0xFFFF. */
    static int crc(byte[] data, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? ((crc << 1) ^ 0x1021) & 0xFFFF : (crc << 1) & 0xFFFF;
            }
        }
        return crc;
    }
}
