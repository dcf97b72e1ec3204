/*
 * Applies a 16-round Feistel network to a 64-bit block held as four chars, using the S-boxes of
 * CipherTables.instance and a key array of at least 18 ints. The block is overwritten in place and
 * also returned as two ints. As in BlockCipherCore, isInv false means the keys are reversed for
 * the call and then restored.
 */
package com.sylatix.terminalsdk.internal;

public class CharBlockCipher {

    public static int[] encryptChars(char[] whitening, int[] res, boolean isInv) {

        CipherTables tables = CipherTables.instance;

        // whitening[0] becomes the high 16 bits of the left half and whitening[1] the low 16 bits.
        int leftWhitening = (whitening[0] << 16) + whitening[1];
        int rightWhitening = (whitening[2] << 16) + whitening[3];

        int[] f0Keys = res;

        if (!isInv) {
            reverseArray(f0Keys);
        }

        for (int i = 0; i < 16; ++i) {
            leftWhitening ^= f0Keys[i];
            rightWhitening = rightWhitening ^ feistelF(tables, leftWhitening);

            int tmp = leftWhitening;
            leftWhitening = rightWhitening;
            rightWhitening = tmp;
        }

        // Fixed indices 16 and 17 are read before the keys are restored; with an 18-entry array
        // and isInv false these are the caller's keys 1 and 0.
        int k1_0 = f0Keys[16];
        int k2_0 = f0Keys[17];

        rightWhitening = rightWhitening ^ k2_0;
        leftWhitening = leftWhitening ^ k1_0;

        // The halves come out swapped: the right half fills chars 0 and 1.
        whitening[0] = (char) (rightWhitening >>> 16);
        whitening[1] = (char) (rightWhitening);
        whitening[2] = (char) (leftWhitening >>> 16);
        whitening[3] = (char) (leftWhitening);

        if (!isInv) {
            reverseArray(f0Keys);
        }

        return new int[] {rightWhitening, leftWhitening};
    }

    private static int feistelF(CipherTables tables, int leftWhitening) {
        return ((tables.sBoxes[0][leftWhitening >>> 24]
                    + tables.sBoxes[1][(leftWhitening >>> 16) & 255])
                    ^ tables.sBoxes[2][(leftWhitening >>> 8) & 255])
                    + tables.sBoxes[3][leftWhitening & 255];
    }

    private static void reverseArray(int[] array) {
        for (int i = 0; i < array.length/2; i++) {
            int tmp = array[i];
            array[i] = array[array.length - i - 1];
            array[array.length - i -1] = tmp;
        }
    }
}
