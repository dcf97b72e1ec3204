package app.payment;

/**
 * Core Blowfish implementation operations
 */
public class BlowfishCore {

    /**
     * Process a 64-bit block with the Blowfish algorithm
     *
     * @param block Input block data
     * @param key   Subkey array
     * @param enc   Encrypt (true) or decrypt (false)
     * @return Processed block data
     */
    public static int[] processBlock(char[] block, int[] key, boolean enc) {
        // Initialize left and right parts
        int L = (block[0] << 16) + block[1];
        // Each char holds 16 bits, so two chars form one 32-bit half.
        int R = (block[2] << 16) + block[3];

        // If decrypting, reverse the key
        if (!enc) {
            // The key is reversed in place, so it must have exactly 18 entries and must not be
            // shared with concurrent callers while decrypting.
            reverse(key);
        }

        // Perform 16 rounds of Feistel network
        for (int i = 0; i < 16; i++) {
            int temp = L ^ key[i];
            L = R ^ roundF(temp);
            R = temp;
        }

        // Final XOR operations
        L ^= key[16];
        R ^= key[17];

        // Store result (note the swap for Blowfish)
        block[0] = (char) (R >>> 16);
        // The block is overwritten in place with the output halves as well as returned.
        block[1] = (char) R;
        block[2] = (char) (L >>> 16);
        block[3] = (char) L;

        // If decrypting, restore key
        if (!enc) {
            // Restores the caller's key order so the same array can be reused for encryption.
            reverse(key);
        }

        return new int[]{R, L};
    }

    /**
     * Reverse an array in place
     */
    public static void reverse(int[] array) {
        for (int i = 0; i < array.length / 2; i++) {
            int temp = array[i];
            array[i] = array[array.length - i - 1];
            array[array.length - i - 1] = temp;
        }
    }

    /**
     * F-function for Blowfish
     */
    public static int roundF(int x) {
        SBoxes sb = SBoxes.INSTANCE;
        // Each shift or mask selects one byte, 0 to 255, as an index into its S-box.
        return ((sb.sBox[0][x >>> 24] + sb.sBox[1][x >>> 16 & 0xff]) ^ sb.sBox[2][x >>> 8 & 0xff]) + sb.sBox[3][x & 0xff];
    }

}
