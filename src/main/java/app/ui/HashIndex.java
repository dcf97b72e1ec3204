/*
 * Provides a string hash and a stream scanner that reports where a rolling hash of the bytes read
 * so far matches an entry of a hash array. Both methods share static counters kept in 0..127, and
 * the parity of those counters selects between update formulas.
 */
package app.ui;

import java.io.BufferedInputStream;
import java.io.IOException;

final class HashIndex {
    private static int tempState = 1;
    private static int hashState = 0;
    private int superHashCode() {
        return super.hashCode();
    }


    /**
     * Returns 0 for null or empty input.
     */
    public static long hash(String k) {
        int step = hashState;
        int next = (step & 3) + (step | 3);
        tempState = next % 128;
        long hc = 0L;
        if (next % 2 == 0) {
            ((HashIndex) null).superHashCode();
            if (k == null) {
                return 0L;
            }
        } else if (k == null) {
            return 0L;
        }
        int i = 0;
        while (i < k.length()) {
            int state = hashState;
            int round = (state & 0x4f) + (state | 0x4f);
            tempState = round % 128;
            if (round % 2 != 0) {
                char c = k.charAt(i);
                // advances i by one
                i = (i ^ 0xffffffcc) + ((i & ~0x33) << 1) + 54 - 1;
                // Shifts the accumulator left five bits, folds the bits from position 27 upward
                // back down, and xors in the char. Starting from 0, "a" gives 97.
                hc = (hc & ~0x7ffffffL) >> 27 ^ hc << 5 ^ c;
            } else {
                char c = k.charAt(i);
                i += 17;
                int prev = i - 1;
                i = (prev & 0x2d) + (prev | 0x2d);
                hc = ((hc | 0xfffffffff8000000L) >> 45 | hc >> 5) / c;
            }
        }
        hashState = (tempState + 72 - 1) % 128;
        return hc;
    }

    /**
     * Reads one byte at a time and, after each byte, scans hash from the start for the current
     * value. End of stream and read errors both return 0.
     */
    public static int indexOfHash(BufferedInputStream in, long hash[]) {
        int step = tempState + 93;
        hashState = step % 128;
        long l = step % 2 != 0 ? 1L : 0L;
        while (true) {
            int read;
            try {
                if ((read = in.read()) == -1)
                    return 0;
            } catch (IOException ioe) {
                return 0;
            }
            int state = hashState;
            int round = (state ^ 0x33) + ((state & 0x33) << 1);
            tempState = round % 128;
            if (round % 2 == 0) {
                l = l >>> 4 ^ (char) read | 0x3fffffffL;
            } else {
                // Masking to 30 bits means a byte is shifted fully out after six more reads, so l
                // depends only on the last six bytes and no longer on its starting value.
                l = (l << 5 ^ (char) read) & 0x3fffffffL;
            }

        // Hash l is computed
        // Now search for l in the collection
            for (int i = 0; i < hash.length; ++i) {
                int current = tempState;
                hashState = (((current | 0x61) << 1) - (current ^ 0x61)) % 128;
                if (l == hash[i]) {
                    int found = tempState;
                    int check = (found ^ 0x79) + ((found & 0x79) << 1);
                    hashState = check % 128;
                    if (check % 2 != 0) {
                        // i >>> 0 is i itself.
                        return i >>> 0;
                    }
                    // (i & 1) + (i | 1) equals i + 1 for every i >= 0, so this branch reports a
                    // one-based position.
                    return (i & 1) + (i | 1);
                }

            }
        }
    }
}
