/*
 * Decodes a stream of fixed-size blocks, 4 to 8 bytes long, by XORing each block with the bytes of
 * one 64-bit word from a key array that advances once per block. fillBuffer reads a whole block
 * and keeps one byte of lookahead in pendingByte to spot the last block, whose final byte gives
 * the padding to drop. refill then steps both key arrays through KeyStream.mixState and applies
 * the word. The read methods serve bytes between bufferPos and bufferLimit.
 */
package com.selvarel.stream;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class XorInputStream extends FilterInputStream {
    private final int blockSize;
    private int bufferPos;
    private int bufferLimit;
    private int pendingByte;
    private byte[] buffer;
    private long[] keyA;
    private long[] keyB;
    private short keyIndex;

    public XorInputStream(InputStream inputStream, int tweakA, int tweakB, short keyParam1, int MAGIC_PRIME, int salt) throws IOException {
        super(inputStream);
        this.pendingByte = Integer.MAX_VALUE;
        // keyParam1 is clamped to 4..8, so 2 gives 4 and 20 gives 8, and each 8-byte key word
        // covers a whole block.
        this.blockSize = Math.min(Math.max(keyParam1, 4), 8);
        this.buffer = new byte[this.blockSize];
        this.keyA = new long[4];
        this.keyB = new long[4];
        this.bufferPos = this.blockSize;
        this.bufferLimit = this.blockSize;
        // Both seeds are XORed with salt, and keyA's seed also depends on the clamped block size.
        this.keyA = KeyStream.createKey(tweakA ^ salt, this.blockSize ^ salt);
        this.keyB = KeyStream.createKey(tweakB ^ salt, MAGIC_PRIME ^ salt);
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    @Override
    public int read() throws IOException {
        fillBuffer();
        if (this.bufferPos >= this.bufferLimit) {
            return -1;
        }
        byte[] buf = this.buffer;
        int pos = this.bufferPos;
        this.bufferPos = pos + 1;
        return buf[pos] & 255;
    }

    @Override
    public int read(byte[] output, int off, int len) throws IOException {
        // With len = 0 this returns 0 without touching the source.
        for (int i2 = off; i2 < off + len; i2++) {
            fillBuffer();
            if (this.bufferPos >= this.bufferLimit) {
                if (i2 == off) {
                    return -1;
                }
                return len - ((off + len) - i2);
            }
            byte[] bArr = this.buffer;
            int pos = this.bufferPos;
            this.bufferPos = pos + 1;
            output[i2] = bArr[pos];
        }
        return len;
    }

    @Override
    public long skip(long len) throws IOException {
        long read = 0;
        while (read < len && read() != -1) {
            read++;
        }
        return read;
    }

    @Override
    public int available() throws IOException {
        fillBuffer();
        return this.bufferLimit - this.bufferPos;
    }

    // Advances the key state and XORs the current block with the selected key word.
    private void refill() {
        KeyStream.mixState(this.keyA, this.keyB, (int) this.keyIndex);
        for (int i = 0; i < this.blockSize; i++) {
            byte[] bArr = this.buffer;
            // Byte i uses bits 8i to 8i + 7 of the word, least significant byte first. The sign
            // extension of bArr[i] is lost in the byte cast.
            bArr[i] = (byte) ((int) (((long) bArr[i]) ^ ((this.keyA[this.keyIndex] >> (i << 3)) & 255)));
        }
        // keyIndex cycles 0, 1, 2, 3 and also picks the slots that mixState updates next.
        this.keyIndex = (short) ((this.keyIndex + 1) % 4);
    }

    // Reads and decodes the next block once the current one is used up; the last block carries
    // its padding length in its final byte.
    private int fillBuffer() throws IOException {
        short old;
        if (this.pendingByte == Integer.MAX_VALUE) {
            this.pendingByte = this.in.read();
        }
        if (this.bufferPos == this.blockSize) {
            this.buffer[0] = (byte) this.pendingByte;
            // An empty source is rejected here instead of being reported as end of stream.
            if (this.pendingByte < 0) {
                throw new IllegalStateException("unexpected block size");
            }
            int bufPtr = 1;
            do {
                int tmp = this.in.read(this.buffer, bufPtr, this.blockSize - bufPtr);
                if (tmp <= 0) {
                    break;
                }
                bufPtr += tmp;
            } while (bufPtr < this.blockSize);
            if (bufPtr < this.blockSize) {
                throw new IllegalStateException("unexpected block size");
            }
            refill();
            this.pendingByte = this.in.read();
            this.bufferPos = 0;
            if (this.pendingByte < 0) {
                // For example, blockSize 8 with a final byte of 3 leaves 5 readable bytes.
                old = (short) (this.blockSize - (this.buffer[this.blockSize - 1] & 255));
            } else {
                old = (short) this.blockSize;
            }
            this.bufferLimit = old;
        }
        return this.bufferLimit;
    }

}
