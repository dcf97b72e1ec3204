package com.selvarel.stream;

public class ByteMask {
    // XORs the mask into every byte whose index has its bit set in goodBits.
    public static void applyMask(byte[] buf, byte mask, long goodBits) {
        for (int i = 0; i < buf.length; i++) {
            if ( ((1L << i) & goodBits) != 0 ) {
                buf[i] ^= mask;
            }
        }
    }
}
