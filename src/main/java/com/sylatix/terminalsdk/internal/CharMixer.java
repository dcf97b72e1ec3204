package com.sylatix.terminalsdk.internal;

public class CharMixer {

    /**
     * Updates one state char and one w char at positions chosen by i modulo 4, using a multiply by
     * 32718 followed by remainder and quotient by 65535.
     */
    public static void mixStep(char[] state, char[] w, int i) {
        char tmp = state[i%4];
        char tmp2 = (char)((tmp * 32718 + w[(i+2)%4])  % 65535);
        w[(i+3)%4] = (char) ((state[(i+3)%4] * 32718 +  w[(i+2)%4]) / 65535);
        state[(i+3)%4] = tmp2;
    }
}
