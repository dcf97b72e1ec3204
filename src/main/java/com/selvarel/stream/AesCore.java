/*
 * Builds the AES S-box, its inverse, four decryption lookup tables and the round constants once,
 * in a static initializer. It then uses them to expand a 16-byte key into round-key words and to
 * turn that schedule into the order and form a decryption pass needs. buildTables has to run
 * before the loop that fills invSbox and the lookup tables, because that loop reads sbox.
 * unpackIndices splits an int into four rows of four 2-bit indices.
 */
package com.selvarel.stream;

public class AesCore {
    static final byte[] sbox = new byte[256];
    static final byte[] invSbox = new byte[256];
    static final int[] encTable0 = new int[256];
    static final int[] encTable1 = new int[256];
    static final int[] encTable2 = new int[256];
    static final int[] encTable3 = new int[256];
    static final int[] rcon = new int[10];

    static {
        buildTables();
        int x = 0;
        while (x < 256) {
            int ssb0 = sbox[x] & 255;
            invSbox[ssb0] = (byte) x;
            // Each doubling is multiplication by 2 in GF(2^8), with values that pass bit 7 reduced
            // by 283. For example, x = 128 gives 256 ^ 283 = 27, so fb, fbb and fbbb hold 2x, 4x
            // and 8x.
            int fb = x << 1;
            if (fb >= 256) {
                fb ^= 283;
            }
            int fbb = fb << 1;
            if (fbb >= 256) {
                fbb ^= 283;
            }
            int fbbb = fbb << 1;
            if (fbbb >= 256) {
                fbbb ^= 283;
            }
            // Inverse MixColumns coefficients 0x0e, 0x09, 0x0d, 0x0b packed into one word
            int word = (fb ^ (fbbb ^ x)) | (((fbb ^ (fbbb ^ x)) << 8) | (((fbbb ^ fbb ^ fb) << 24) | ((fbbb ^ x) << 16)));
            // Entries are stored at the S-box output instead of at x, so each table already
            // applies the inverse S-box. One lookup turns a state byte into its inverse-MixColumns
            // contribution, and tables 1 to 3 hold the same word rotated right by 8, 16 and 24
            // bits.
            encTable0[ssb0] = word;
            encTable1[ssb0] = (word << 24) | (word >>> 8);
            encTable2[ssb0] = (word << 16) | (word >>> 16);
            encTable3[ssb0] = (word << 8) | (word >>> 24);
            x++;
        }
        buildRcon(283);
    }

    /**
     * Only 16-byte keys are accepted. One rcon entry is used per round, so rounds above 10 run
     * past rcon's ten entries; the result holds rounds + 1 keys of four big-endian words.
     */
    static int[] expandKey(byte[] key, int rounds) throws IllegalArgumentException {
        if (key.length != 16) {
            throw new IllegalArgumentException();
        }
        int kb = 0;
        int[] resultWords = new int[((rounds + 1) * 4)];
        int i = 0;
        for (int j = 0; j < 4; j++) {
            resultWords[j] = (key[kb] << 24) | ((key[kb + 1] & 255) << 16) | ((key[kb + 2] & 255) << 8) | (key[kb + 3] & 255);
            kb += 4;
        }
        for (int idx = 4; idx < resultWords.length; idx++) {
            int n = resultWords[idx - 1];

            if (idx % 4 == 0) {
                // Every fourth word is rotated left by one byte and substituted through the S-box,
                // taking bytes from bits 16, 8, 0 and 24 in that order, before the round constant
                // is XORed in.
                int tmp = (sbox[(n >>> 16) & 255] << 24) | ((sbox[(n >>> 8) & 255] & 255) << 16) | ((sbox[n & 255] & 255) << 8) | (sbox[n >>> 24] & 255);
                n = tmp ^ rcon[i];
                i++;
            }
            resultWords[idx] = resultWords[idx - 4] ^ n;
        }
        return resultWords;
    }

    static int[] decryptKeySchedule(byte[] key, int rounds) throws IllegalArgumentException {
        return invertKeySchedule(key, expandKey(key, rounds), rounds);
    }

    // Reverses the round order and applies inverse MixColumns to the inner round keys.
    private static int[] invertKeySchedule(byte[] key, int[] encrWords, int rounds) throws IllegalArgumentException {
        if (key.length != 16) {
            throw new IllegalArgumentException();
        }
        int j = rounds * 4;
        int[] resultWords = new int[((rounds + 1) * 4)];
        resultWords[0] = encrWords[j];
        resultWords[1] = encrWords[j + 1];
        resultWords[2] = encrWords[j + 2];
        resultWords[3] = encrWords[j + 3];
        int k = j - 4;
        int idx = 4;
        for (int i = 1; i < rounds; i++) {
            // Passing each byte through sbox first cancels the inverse S-box folded into the
            // tables, which leaves plain inverse MixColumns of the key word.
            int n = encrWords[k++];
            resultWords[idx++] = (((encTable0[sbox[n >>> 24] & 255] ^ encTable1[sbox[(n >>> 16) & 255] & 255]) ^ encTable2[sbox[(n >>> 8) & 255] & 255]) ^ encTable3[sbox[n & 255] & 255]);
            int n2 = encrWords[k++];
            resultWords[idx++] = (((encTable0[sbox[n2 >>> 24] & 255] ^ encTable1[sbox[(n2 >>> 16) & 255] & 255]) ^ encTable2[sbox[(n2 >>> 8) & 255] & 255]) ^ encTable3[sbox[n2 & 255] & 255]);
            int n3 = encrWords[k++];
            resultWords[idx++] = (((encTable0[sbox[n3 >>> 24] & 255] ^ encTable1[sbox[(n3 >>> 16) & 255] & 255]) ^ encTable2[sbox[(n3 >>> 8) & 255] & 255]) ^ encTable3[sbox[n3 & 255] & 255]);
            int n4 = encrWords[k++];
            resultWords[idx++] = (((encTable0[sbox[n4 >>> 24] & 255] ^ encTable1[sbox[(n4 >>> 16) & 255] & 255]) ^ encTable2[sbox[(n4 >>> 8) & 255] & 255]) ^ encTable3[sbox[n4 & 255] & 255]);
            // Reading four words moved k forward by 4, so stepping back 8 reaches the previous
            // round. With rounds = 10, k starts at 36, 32, ... 4, and it ends at 0 for the final
            // copy of the original key.
            k -= 8;
        }
        resultWords[idx++] = encrWords[k++];
        resultWords[idx++] = encrWords[k++];
        resultWords[idx++] = encrWords[k++];
        resultWords[idx] = encrWords[k];
        return resultWords;
    }

    /**
     * Each byte of packed, lowest byte first, becomes one row of four 2-bit values read from the
     * low bits up. For example, a byte of 228 (binary 11100100) gives {0, 1, 2, 3}.
     */
    public static byte[][] unpackIndices(int packed) {
        byte[][] idx = new byte[4][];
        for (int i = 0; i < 4; i++) {
            int p = packed >>> (i << 3);
            idx[i] = new byte[]{(byte) (p & 3), (byte) ((p >> 2) & 3), (byte) ((p >> 4) & 3), (byte) ((p >> 6) & 3)};
        }
        return idx;
    }

    // Generates the S-box by walking GF(2^8) with a generator and its inverse.
    private static void buildTables() {
        byte x = 1;
        byte y = 1;
        while (true) {
            // Each step multiplies x by 3 and divides y by 3, so y stays the inverse of x. The
            // affine step gives the S-box value, and the byte cast drops the bits rotl8 pushes
            // past bit 7.
            byte b = (byte) (((x << 1) ^ x) ^ ((x & 128) != 0 ? 27 : 0));
            x = b;
            byte y2 = (byte) (y ^ (y << 1));
            byte y4 = (byte) (y2 ^ (y2 << 2));
            byte b2 = (byte) (y4 ^ (y4 << 4));
            y = (byte) (b2 ^ ((b2 & 128) != 0 ? 9 : 0));
            sbox[b & 255] = (byte) (y ^ 99 ^ rotl8(y, 1) ^ rotl8(y, 2) ^ rotl8(y, 3) ^ rotl8(y, 4));
            // x returns to 1 after visiting all 255 non-zero values. Zero has no inverse and is
            // never reached, so its entry is set to the affine constant directly.
            if (x == 1) {
                sbox[0] = 99;
                return;
            }
        }
    }

    private static void buildRcon(int polynomial) {
        // The first constant is 1 in the top byte, and each later one doubles; after 128 the
        // reduction gives 256 ^ 283 = 27.
        rcon[0] = 16777216;
        int rb = 1;
        for (int i = 1; i < 10; i++) {
            int rb2 = rb << 1;
            if (rb2 >= 256) {
                rb2 ^= polynomial;
            }
            rcon[i] = rb2 << 24;
            rb = rb2;
        }
    }

    private static int rotl8(byte b, int k) {
        int n = b & 255;
        return (n << k) | (n >> (8 - k));
    }
}
