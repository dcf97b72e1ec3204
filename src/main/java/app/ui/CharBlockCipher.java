/*
 * Mixes a two-char block in place using four key chars and a round sum that drops by a fixed step
 * each round, with all arithmetic wrapping to 16 bits.
 */
package app.ui;

public final class CharBlockCipher {
    // Sixteen Feistel-style rounds on a two-char block
    public static void scramble(char data[], char key0, char key1, char key2, char key3) {
        char sum = 0xe370;

        for (int i = 0; i < 16; i ++) {
            data[1] -= ((data[0] << 4) + key2) ^ (data[0] + sum) ^ ((data[0] >>> 5) + key3);
            data[0] -= ((data[1] << 4) + key0) ^ (data[1] + sum) ^ ((data[1] >>> 5) + key1);
            sum -= 0x9e37;
        }
    }
}
