/*
 * Decrypts an underlying byte stream eight bytes at a time with BlockCipherCore and hands out the
 * plaintext one byte at a time. The round keys come from a KeySchedule that the constructor builds
 * once. read pulls through fillBuffer, which reads a whole block plus one lookahead byte and
 * decrypts the block in processBlock. When the lookahead shows the source has ended, fillBuffer
 * turns the trailing padding into -1 markers. In mode 2, processBlock also XORs each result with
 * the previous ciphertext block, starting from the given IV, and the bulk read and skip methods
 * rely only on the single-byte read.
 */
package com.sylatix.terminalsdk.internal;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class BlockCipherInputStream extends FilterInputStream {
    private int[] blockData;
    private int bufferPos;
    /**
     * One byte read ahead of the current block; -1 here is how fillBuffer knows that the block
     * just decrypted is the last one.
     */
    private int nextByte;
    private KeySchedule keySchedule;
    private int[] chainIv;
    /**
     * Copy of the ciphertext block being decrypted, saved before decryption overwrites blockData
     * so that it can become the next chaining value.
     */
    private int[] prevBlock;
    private int mode;
    private final int rounds;
    private int[] cipherOut;

    public BlockCipherInputStream(InputStream inputStream, int[] key, byte[] iv, int rounds, boolean mask, int mode) throws IOException {
        super(inputStream);

        // Clamps the round count to 3..16, e.g. 1 becomes 3 and 20 becomes 16; both KeySchedule
        // and BlockCipherCore receive the clamped value.
        this.rounds = Math.min(Math.max(rounds, 3), 16);
        this.blockData = new int[8];
        this.chainIv = new int[8];
        this.prevBlock = new int[8];
        this.cipherOut = new int[2];
        // Starting at 8 marks the buffer empty, so the first read triggers fillBuffer; it also
        // makes available return 0 before any read.
        this.bufferPos = 8;
        this.mode = mode;

        // The IV must hold at least eight bytes, since exactly eight are copied as unsigned values
        // 0..255.
        if (mode == 2) {  // Is CBC mode
            // Copy given array to IV.
            System.arraycopy(toIntArray(iv), 0, this.chainIv, 0, 8);
        }
        this.keySchedule = new KeySchedule(key, this.rounds, true, mask);
        // prime the reader
        this.nextByte = in.read();
    }

    /**
     * Widens signed bytes to unsigned ints, e.g. byte -1 becomes 255, so they match the 0..255
     * values held in blockData.
     */
    private int[] toIntArray(byte[] array) {
        int n = array.length;
        int[] r = new int[n];

        for(int i = 0; i < n; ++i) {
            r[i] = array[i] & 255;
        }

        return r;
    }

    /**
     * Does nothing while unread bytes remain. Once the block is used up, it refills blockData with
     * -1 if the source had already ended, so every later read returns -1. Otherwise it reads eight
     * ciphertext bytes, decrypts them and reads the next lookahead byte.
     */
    private void fillBuffer() throws IOException {
        if (this.bufferPos == 8) {
            if (this.nextByte == -1) {
                Arrays.fill(this.blockData, -1);
                this.bufferPos = 0;
            } else {
                this.blockData[0] = this.nextByte;

                for(int i = 1; i < 8; ++i) {
                    this.blockData[i] = in.read();
                }

                this.processBlock();
                this.nextByte = in.read();
                if (this.nextByte == -1) {
                    // On the final block, the last decrypted byte gives the padding length. A
                    // value of 3 sets positions 5 to 7 to -1, so read returns five data bytes and
                    // then -1. The value must be 0..8 for this range to be valid.
                    Arrays.fill(this.blockData, 8 - this.blockData[7], 8, -1);
                }

                this.bufferPos = 0;
            }
        }
    }

    private void processBlock() {
        if (this.mode == 2) { // Cipher Block Chaining
            // Previous result.
            System.arraycopy(this.blockData, 0, this.prevBlock, 0, this.blockData.length);
        }

        // Packs the eight bytes big-endian into two 32-bit words, e.g. bytes 01 02 03 04 give left
        // 0x01020304; the masks keep each byte in its own lane.
        int left = (this.blockData[0] << 24 & 0xFF000000) +
                (this.blockData[1] << 16 & 0xFF0000) +
                (this.blockData[2] << 8 & 0xFF00) +
                (this.blockData[3] & 255);
        int right = (this.blockData[4] << 24 & 0xFF000000) +
                (this.blockData[5] << 16 & 0xFF0000) +
                (this.blockData[6] << 8 & 0xFF00) +
                (this.blockData[7] & 255);
        // Results come back through cipherOut, which is reused for every block rather than
        // returned.
        BlockCipherCore.processBlock(left, right, false,
                this.rounds, this.keySchedule.roundKeys, this.keySchedule.expandedKeys, this.cipherOut);
        left = this.cipherOut[0];
        right = this.cipherOut[1];
        // Unpacks the two words back into bytes; >>> on the top byte keeps it in 0..255 even when
        // the word is negative.
        this.blockData[0] = left >>> 24;
        this.blockData[1] = left >> 16 & 255;
        this.blockData[2] = left >> 8 & 255;
        this.blockData[3] = left & 255;
        this.blockData[4] = right >>> 24;
        this.blockData[5] = right >> 16 & 255;
        this.blockData[6] = right >> 8 & 255;
        this.blockData[7] = right & 255;
        // Chaining runs after decryption. The plaintext is XORed with the previous ciphertext
        // block, or with the IV for the first block. The ciphertext saved before decryption then
        // becomes the chaining value for the next block.
        if (this.mode == 2) { // Cipher Block Chaining
            // Apply IV.
            this.xorChain();
            // Rotate IV.
            System.arraycopy(this.prevBlock, 0, this.chainIv, 0, this.prevBlock.length);
        }
    }

    private void xorChain() {
        for(int i = 0; i < 8; ++i) {
            int value = this.blockData[i] ^ this.chainIv[i];
            this.blockData[i] = value & 255;
        }
    }

    @Override
    public int available() throws IOException {
        // Counts only the bytes left in the current decoded block, including any -1 padding
        // markers; it does not consult the underlying stream.
        return 8 - this.bufferPos;
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    @Override
    public int read() throws IOException {
        this.fillBuffer();
        // Returns a 0..255 data byte or -1; once the padded end is reached, every further call
        // keeps returning -1.
        return this.blockData[this.bufferPos++];
    }

    @Override
    public int read(byte[] payload, int offset, int length) throws IOException {
        if (length == 0) {
            return 0;
        } else {
            // The first byte is read on its own so that a stream already at its end reports -1
            // rather than 0.
            int b = this.read();
            if (b == -1) {
                return -1;
            } else {
                payload[offset] = (byte)b;
                int count = 1;

                // Stops at the first -1, so the returned count can be smaller than length.
                while(count < length) {
                    b = this.read();
                    if (b == -1) {
                        break;
                    }

                    payload[offset + count] = (byte)b;
                    ++count;
                }

                return count;
            }
        }
    }

    @Override
    public long skip(long n) throws IOException {
        long skipped;
        // Skips by decrypting and discarding bytes one at a time, so skipping n bytes costs n
        // reads; it stops at end of stream and returns how many were consumed.
        for(skipped = 0L; skipped < n && this.read() != -1; ++skipped) {
        }

        return skipped;
    }
}
