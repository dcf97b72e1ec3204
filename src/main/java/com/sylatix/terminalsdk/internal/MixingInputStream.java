/*
 * Decodes an underlying byte stream in blocks of four to eight bytes by XORing each block with
 * bytes drawn from a pair of LcgMixer states, then serves the result one byte at a time.
 * fillBuffer reads a block plus one lookahead byte, and mixBlock advances the states and applies
 * the XOR. On the final block, the last byte's value strips that many trailing bytes as padding.
 * The block length is clamped, e.g. a requested 2 becomes 4 and 12 becomes 8.
 */
package com.sylatix.terminalsdk.internal;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class MixingInputStream extends FilterInputStream {
    private final int blockLength;
    private int[] blockBuffer;
    private int bufferPos;
    private int nextByte;
    private long[] stateA;
    private long[] stateB;
    /**
     * Selects which state slot supplies the XOR bytes; it cycles 0, 1, 2, 3 and starts at 0 by
     * default.
     */
    private short mixIndex;

    public MixingInputStream(InputStream inputStream, int seed1, int seed2, short blockLength, int offset, int mask) throws IOException {
        super(inputStream);
        int minLen = Math.min(Math.max(blockLength, 4), 8);
        this.blockLength = minLen;
        this.blockBuffer = new int[minLen];
        this.stateA = new long[4];
        this.stateB = new long[4];
        // start with an empty buffer
        this.bufferPos = minLen;
        // The clamped length, not the requested one, seeds stateA, and every seed is XORed with
        // mask first.
        this.stateA = LcgMixer.createState(seed1 ^ mask, minLen ^ mask);
        this.stateB = LcgMixer.createState(seed2 ^ mask, offset ^ mask);
        // prime the reader
        this.nextByte = in.read();
    }

    private void fillBuffer() throws IOException {
        if (this.bufferPos == this.blockLength) {
            if (this.nextByte == -1) {
                Arrays.fill(this.blockBuffer, -1);
                this.bufferPos = 0;
            } else {
                this.blockBuffer[0] = this.nextByte;

                for(int i = 1; i < this.blockLength; ++i) {
                    this.blockBuffer[i] = in.read();
                }

                this.mixBlock();
                this.nextByte = in.read();
                if (this.nextByte == -1) {
                    int blockLength = this.blockLength;
                    // The last byte of the final mixed block is the padding count. With
                    // blockLength 8 and a value of 2, positions 6 and 7 become -1, so reads end
                    // two bytes early. The value must not exceed blockLength.
                    Arrays.fill(this.blockBuffer, blockLength - this.blockBuffer[blockLength - 1], blockLength, -1);
                }

                this.bufferPos = 0;
            }
        }
    }

    private void mixBlock() {
        // Advances slot (mixIndex + 3) % 4 of both states before this block's XOR; mixIndex 0
        // writes slot 3, which the block handled with mixIndex 3 later uses.
        LcgMixer.mixState(this.stateA, this.stateB, this.mixIndex);

        for(int i = 0; i < this.blockLength; ++i) {
            // Byte i of the block is XORed with byte i of stateA[mixIndex], counted from the low
            // end: i = 0 takes bits 0..7 and i = 7 takes bits 56..63.
            this.blockBuffer[i] ^= (int)(this.stateA[this.mixIndex] >> (i << 3) & 255L);
        }

        this.mixIndex = (short)((this.mixIndex + 1) % 4);
    }

    @Override
    public int available() throws IOException {
        // Counts only the bytes still held in the current block, padding markers included.
        return this.blockLength - this.bufferPos;
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    @Override
    public int read() throws IOException {
        this.fillBuffer();
        return this.blockBuffer[this.bufferPos++];
    }

    @Override
    public int read(byte[] payload, int offset, int length) throws IOException {
        if (length == 0) {
            return 0;
        } else {
            // The first byte is read on its own so that an ended stream reports -1; the loop then
            // stops at the first -1 and returns the count so far.
            int b = this.read();
            if (b == -1) {
                return -1;
            } else {
                payload[offset] = (byte)b;
                int count = 1;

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
        // Skipping decodes and discards one byte per step and stops early at end of stream.
        for(skipped = 0L; skipped < n && this.read() != -1; ++skipped) {
        }

        return skipped;
    }
}
