/*
 * Runs s Feistel-style rounds over a block held as two ints, using a key array and four 256-entry
 * lookup tables, then writes the words to result as l, h.
 */
package app.ui;

public final class IntBlockCipher {
    private static void reverseArray(int[] array) {
        for (int i = 0; i < (array.length / 2); i++) {
            int a = array[i];
            array[(i)] = array[(array.length - i - 1)];
            array[(array.length - i - 1)] = a;
        }
    }

    public static void transformBlock(int h, int l, boolean direction, int s, int[] key, int[][] sBoxes, int[] result) {
        // When direction is false the key is reversed in place and restored before returning, so
        // the final xors use the original key[1] and key[0].
        if (!direction) {
            reverseArray(key);
        }
        for (int i = 0; i < s; i++) {
            int a = (h) ^ key[i];
            h = (l) ^ ((sBoxes[0][a>>>24] + sBoxes[1][(a >>> 16) & 0xFF]) ^ sBoxes[2][(a >>> 8 ) & 0xFF]) + sBoxes[3][(a ) & 0xFF];
            l = a;
        }
        h ^= key[key.length - 2];
        l ^= key[key.length - 1];
        if (!direction) {
            reverseArray(key);
        }
        result[0] = l;
        result[1] = h;
    }
}
