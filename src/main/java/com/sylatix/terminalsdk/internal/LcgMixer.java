/*
 * Builds and advances four-word long states for MixingInputStream. createState seeds a fresh array
 * from two ints, and mixState updates one slot of each of two state arrays per call, the slot
 * being chosen by a rotating index.
 */
package com.sylatix.terminalsdk.internal;

public class LcgMixer {
    private static long nextState(long value, int r) {
        long mixed = value ^ value >> 30;
        return 1812433253L * mixed + (long) r;
    }

    /**
     * For stateIndex 0, it reads existingState[0] and newState[2] and writes slot 3 of both
     * arrays. The newState write comes first because it needs the old existingState[3] before that
     * slot is replaced by the remainder modulo 2147483647.
     */
    static void mixState(long[] existingState, long[] newState, int stateIndex) {
        long previous = existingState[stateIndex % 4];
        long carry = newState[(stateIndex + 2) % 4];
        int outputIndex = (stateIndex + 3) % 4;
        newState[outputIndex] = (carry + 2147483085L * existingState[outputIndex]) / 2147483647L;
        existingState[outputIndex] = (2147483085L * previous + carry) % 2147483647L;
    }

    static long[] createState(int upper, int mixer) {
        long[] currentState = new long[4];
        // upper fills the high 32 bits and mixer the low 32, each masked to stop sign extension;
        // e.g. upper 1 and mixer -1 give 0x00000001FFFFFFFF.
        currentState[0] = (long) mixer & 4294967295L | ((long) upper & 4294967295L) << 32;

        for (int i = 1; i < 4; ++i) {
            // Each later word derives from the one before it, with the loop index added in.
            currentState[i] = nextState(currentState[i - 1], i);
        }

        return currentState;
    }
}
