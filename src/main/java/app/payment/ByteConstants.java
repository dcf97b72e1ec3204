/*
 * Holds one shared six-byte array in which every byte is 0x99.
 */
package app.payment;

public class ByteConstants {
    public static final byte[] FILL_99 = new byte[]{
            (byte) 0x99,
            (byte) 0x99,
            (byte) 0x99,
            (byte) 0x99,
            (byte) 0x99,
            (byte) 0x99
    };
}
