/*
 * Reverses 16 shift, add and xor rounds on two 16-bit chars using four char keys, with all
 * arithmetic truncated to 16 bits.
 */
package com.sylatix.terminalsdk.internal;

public class XteaChars {

    public static void decipherBlock(char[] state, char k0, char k1, char k2, char k3) {
        char sum = '\ue370';
        int i = 0;
        while(i < 16) {
            state[1] = (char) (state[1] - ((state[0] + sum) ^ ((state[0] << 4) + k2) ^ ((state[0] >>> 5) + k3)));
            state[0] = (char) (state[0] - ((state[1] + sum) ^ ((state[1] << 4) + k0) ^ ((state[1] >>> 5) + k1)));
            // Each round steps sum down by 40503, wrapping within 16 bits.
            sum -= 40503;
            i += 1;
        }
    }

}
