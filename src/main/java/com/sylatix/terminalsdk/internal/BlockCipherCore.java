/*
 * Runs a two-half Feistel network: each round XORs a round key into the left half, XORs the right
 * half with a table-driven function of the left half, then swaps the halves. Two final keys whiten
 * the output, which is written into temp. When isInv is false the caller's key array is reversed
 * in place for the call and restored before returning.
 */
package com.sylatix.terminalsdk.internal;

public class BlockCipherCore {

	public static void processBlock(
		int leftWhitening, int rightWhitening,
		boolean isInv,
		int rounds,
        int[] roundKeys,
		int[][] sTables, int[] temp) {


        // Reversing the keys lets one forward loop apply them in the opposite order, so a single
        // routine serves both directions.
        if (!isInv) {
            reverseArray(roundKeys);
        }

        for (int i = 0; i < rounds; ++i) {
            leftWhitening ^= roundKeys[i];

            rightWhitening = rightWhitening ^ feistelRound(sTables, leftWhitening);

            int tmp = leftWhitening;
            leftWhitening = rightWhitening;
            rightWhitening = tmp;
        }

        // These are read while the array may still be reversed, so when isInv is false they are
        // the caller's first two keys.
        int k1_0 = roundKeys[roundKeys.length-2];
        int k2_0 = roundKeys[roundKeys.length-1];


        if (!isInv) {
            reverseArray(roundKeys);
        }

        // The halves are swapped on output, so temp[0] receives the right half.
        temp[0] = rightWhitening ^ k2_0;
        temp[1] = leftWhitening ^ k1_0;
		
    }

    private static void reverseArray(int[] roundKeys) {
        for (int i = 0; i < roundKeys.length/2; i++) {
            int tmp0 = roundKeys[i];
            roundKeys[i] = roundKeys[roundKeys.length - i - 1];
            roundKeys[roundKeys.length - i -1] = tmp0;
        }
    }

    private static int feistelRound(int[][] sTables, int leftWhitening) {
        // Each byte of the half indexes its own 256-entry table; the four entries are combined by
        // add, xor, add.
        return ((sTables[0][leftWhitening >>> 24]
                    + sTables[1][(leftWhitening >>> 16) & 255])
                    ^ sTables[2][(leftWhitening >>> 8) & 255])
                    + sTables[3][leftWhitening & 255];
    }

}
