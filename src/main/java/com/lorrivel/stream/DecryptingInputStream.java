/*
 * Decrypts a stream made of 8-byte blocks with a 64-bit block cipher that works on two 32-bit
 * halves and four 32-bit subkeys, and can chain blocks in CBC mode. fillBlock reads one ciphertext
 * block, decrypts it in place, and keeps one byte of lookahead to tell whether this is the final
 * block. In the final block, the last byte gives how many padding bytes to drop. The read methods,
 * skip and available all go through fillBlock and then hand out bytes from the decrypted block.
 */
package com.lorrivel.stream;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DecryptingInputStream extends FilterInputStream {

    /**
     * With any other mode value, each block is decrypted on its own, with no chaining.
     */
    private static final int MODE_CBC = 3;

    /**
     * Round constant; the running sum starts at rounds times this value and drops by it once per
     * round.
     */
    private static final short DELTA = (short) (((1 << 15) * (Math.sqrt(5.0) - 1.0)));

    /**
     * Sentinel for no lookahead read yet; in.read returns only 0 to 255 or -1, never this value.
     */
    private int nextByte = 0x7fffffff;

    private byte[] block = new byte[8]; /* This is the current input block. */

    private byte[] iv = new byte[8];

    private byte[] savedIv = new byte[8];

    private int keyA, keyB, keyC, keyD;

    /**
     * Starting at 8 marks the block as used up, so the first read makes fillBlock load a block.
     */
    private int blockPos = 8;
    private int blockLength = 8;
    private int rounds;
    private int mode;


    public DecryptingInputStream(InputStream in, int[] key, int variant, byte[] iv, int rounds, int mode) throws IOException {
        super(in);
        // Rounds are clamped to 5..16, e.g. 3 becomes 5 and 20 becomes 16.
        this.rounds = Math.min(Math.max(rounds, 5), 16);
        this.mode = mode;
        if (mode == MODE_CBC) {
            System.arraycopy(iv, 0, this.iv, 0, 8);
        }
        // key[0] gives the high 32 bits and key[1] the low; the mask stops a negative key[1] from
        // sign-extending over the high half.
        setupKeys(((long)(key[0]) & 0xffffffffL) << 32 | (long)(key[1]) & 0xffffffffL, variant);
    }

    @Override
    public int read() throws IOException {
        fillBlock();
        if (blockPos >= blockLength) {
            return -1;
        }
        return block[blockPos++] & 0xff;
    }

    @Override
    public int read(byte buf[], int off, int len) throws IOException {
        // Returns -1 only if no byte was copied; otherwise it returns the count copied before the
        // stream ended.
        for (int i = off; i < off + len; i++) {
            fillBlock();
            if (blockPos >= blockLength) {
                if (i == off) {
                    return -1;
                }
                return i - off;
            } else {
                buf[i] = block[blockPos++];
            }
        }
        return len;
    }

    @Override
    public long skip(long n) throws IOException {
        long i;
        // Skipped bytes are still read and decrypted, which keeps the CBC chaining in step.
        for (i = 0; i < n && read() != -1; i++) ;
        return i;
    }

    @Override
    public int available() throws IOException {
        fillBlock();
        // Counts only what is left in the current block, never more than 8.
        return blockLength - blockPos;
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    /**
     * Variant 0 derives the subkeys from the key and DELTA; for any other value, e.g. keyD is the
     * low half times variant and keyC is the low half XOR variant.
     */
    private void setupKeys(long key, int variant) {
        if (variant == 0) {
            setupKeysSimple(key);
        } else {
            int v = (int) key;
            keyA = v;
            keyD = v * variant;
            keyC = v ^ variant;
            keyB = (int) (key >> 32);
        }
    }

    private void setupKeysSimple(long key) {
        long tempL;
        keyA = (int) key;
        tempL = (key >> 3);
        keyD = (int) ((DELTA * tempL) >> 32);
        keyC = (int) (key >> 32);
        keyB = (int) (tempL + DELTA);
    }

    private void decryptBlock() {
        int i;
        int Sum2;
        int y, z;


        if (mode == MODE_CBC) {
            // Keeps the ciphertext before it is overwritten; it becomes the IV for the next block.
            System.arraycopy(block, 0, savedIv, 0, block.length);
        }

        // Big-endian packing of bytes 0-3 into y and 4-7 into z; the masks drop the sign extension
        // of promoted bytes.
        y = (((block[0] << 24) & ~0x00ffffff) + ((block[1] << 16) & 0x00ff0000) + ((block[2] << 8) & 0x0000ff00) + (block[3] & 0x000000ff));
        z = (((block[4] << 24) & ~0x00ffffff) + ((block[5] << 16) & 0x00ff0000) + ((block[6] << 8) & 0x0000ff00) + (block[7] & 0x000000ff));
        Sum2 = rounds * DELTA;

        for (i = 0;  i < rounds; i++) {
            // Each round undoes z first, then y, with the sum falling by DELTA so it reaches zero
            // after the last round.
            z -= (((y << 4) + keyC) ^ (y + Sum2) ^ ((y >>> 5) + keyB));
            y -= (((z << 4) + keyA) ^ (z + Sum2) ^ ((z >>> 5) + keyD));
            Sum2 -= DELTA;
        }

        block[0] = (byte)(y >> 24);
        block[1] = (byte)(y >> 16);
        block[2] = (byte)(y >> 8);
        block[3] = (byte)(y);
        block[4] = (byte)(z >> 24);
        block[5] = (byte)(z >> 16);
        block[6] = (byte)(z >> 8);
        block[7] = (byte)(z);

        if (mode == MODE_CBC) {
            xorWithIv();
            // The saved ciphertext of this block becomes the IV for the next one.
            System.arraycopy(savedIv, 0, iv, 0, savedIv.length);
        }
    }

    /** Given the supplied IV array and this.block, generate the next output. */
    private void xorWithIv() {
        for (int i = 0; i < 8; i++) {
            block[i] ^= iv[i];
        }
    }

    /* Reads and decrypts the next block once the current one is used up; the last byte of the final block gives its padding length. */
    private int fillBlock() throws IOException {

        // Only the first call reads here; after that, nextByte holds the lookahead left by the
        // previous block.
        if (nextByte == 0x7fffffff) {
            nextByte = in.read();
        }

        if (blockPos == 8) {
            block[0] = (byte)nextByte;
            // Input that is empty, or that ends where a new block should start, throws instead of
            // returning end of stream.
            if (nextByte < 0) {
                throw new IllegalStateException("unexpected block size");
            }
            int totalRead = 1;
            for (; totalRead < 8;) {
                int read = in.read(block, totalRead, 8 - totalRead);
                if (read <= 0) {
                    break;
                }
                totalRead += read;
            }
            if (totalRead < 8) {
                throw new IllegalStateException("unexpected block size");
            }
            decryptBlock();
            nextByte = in.read();
            blockPos = 0;
            // A lookahead of -1 marks the final block: a last byte of 3, for example, leaves 5
            // readable bytes, and blockPos then stops below 8, so no further block is read.
            blockLength = (nextByte < 0) ? 8 - (block[7] & 255) : 8;
        }

        return blockLength;
    }
}
