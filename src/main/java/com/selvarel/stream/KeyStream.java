/*
 * Derives four 64-bit key words from two ints and steps two such arrays in place. The first word
 * holds keyParam1 in its high half and keyParam2 in its low half, and scramble derives each later
 * word from the one before it.
 */
package com.selvarel.stream;

public class KeyStream {
    static long[] createKey(int keyParam1, int keyParam2) {
        long[] key = new long[4];
        key[0] = (((long) keyParam2) & 4294967295L) | ((((long) keyParam1) & 4294967295L) << 32);
        for (int i = 1; i < 4; i++) {
            key[i] = nextState(key[i - 1], i);
        }
        return key;
    }

    private static long nextState(long s, int index) {
        return scramble(s, 1812433253L, 30, index);
    }

    // Steps both state arrays with a multiply-with-carry style update.
    static void mixState(long[] src, long[] mixed, int index) {
        long x = src[index % 4];
        long y = mixed[(index + 2) % 4];
        // Both new values land at (index + 3) % 4: mixed gets a quotient and src a remainder by
        // 2147483647. The products wrap in 64-bit arithmetic and can make these values negative.
        long y2 = ((src[(index + 3) % 4] * 2147483085L) + mixed[(index + 2) % 4]) / 2147483647L;
        mixed[(index + 3) % 4] = y2;
        long x2 = ((x * 2147483085L) + y) % 2147483647L;
        src[(index + 3) % 4] = x2;
    }

    private static long scramble(long s, long rounds, int tweak, int key) {
        return (rounds * (s ^ (s >> tweak))) + ((long) key);
    }
}
