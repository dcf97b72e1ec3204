/*
 * Decrypts a stream of 16-byte blocks, each one on its own, with AES-style decryption. The
 * row-to-column selection comes from caller-supplied permutation tables instead of a fixed inverse
 * ShiftRows. ensureBlock fills plainBlock with the next decrypted block and keeps one byte of
 * lookahead in firstByte, so it can tell when the block just read is the last one; that block's
 * final byte gives the number of padding bytes to drop. The read, skip and available methods serve
 * bytes from plainBlock between bufferPos and bufferLimit.
 */
package com.selvarel.stream;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AesInputStream extends FilterInputStream {
    private static final byte[] invSbox = AesCore.invSbox;
    private static final int[] decTable0 = AesCore.encTable0;
    private static final int[] decTable1 = AesCore.encTable1;
    private static final int[] decTable2 = AesCore.encTable2;
    private static final int[] decTable3 = AesCore.encTable3;

    private final int[] state;
    private final byte[] cipherBlock;
    private final byte[] plainBlock;
    private int bufferPos;
    private int bufferLimit;
    /**
     * Lookahead byte from the source: Integer.MAX_VALUE means not read yet, and -1 means the
     * source is exhausted.
     */
    private int firstByte;

    private final int rounds;
    private final int[] roundKeys;
    private final byte[][] invTables;

    /**
     * tables needs at least four rows that are permutations of 0..3, such as the arrays
     * unpackIndices returns, because decryptBlock indexes invTables[0..3][0..3]; inKey must be 16
     * bytes.
     */
    public AesInputStream(InputStream inputStream, int rounds, byte[] inKey, byte[][] tables) {
        super(inputStream);
        this.state = new int[4];
        this.cipherBlock = new byte[16];
        this.plainBlock = new byte[16];
        this.firstByte = Integer.MAX_VALUE;
        this.bufferPos = 16;
        this.bufferLimit = 16;
        this.rounds = rounds;
        this.roundKeys = AesCore.decryptKeySchedule(inKey, rounds);
        this.invTables = invertTables(tables);
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    @Override
    public synchronized void mark(int readLimit) {
    }

    /**
     * Does nothing, because the stream cannot rewind; this matches markSupported returning false.
     */
    @Override
    public synchronized void reset() throws IOException {
    }

    @Override
    public int read() throws IOException {
        ensureBlock();
        if (this.bufferPos >= this.bufferLimit) {
            return -1;
        }
        byte[] bArr = this.plainBlock;
        int pos = this.bufferPos;
        this.bufferPos = pos + 1;
        return bArr[pos] & 255;
    }

    @Override
    public int read(byte[] output) throws IOException {
        return read(output, 0, output.length);
    }

    @Override
    public int read(byte[] output, int off, int len) throws IOException {
        int pos = off;
        while (pos < off + len) {
            ensureBlock();
            if (this.bufferPos >= this.bufferLimit) {
                if (pos == off) {
                    return -1;
                }
                // Returns the number copied so far, pos - off. For example, off = 2 and len = 10
                // stopping at pos = 7 gives 5. With len = 0 the loop is skipped and 0 is returned.
                return len - ((off + len) - pos);
            }
            byte[] bArr = this.plainBlock;
            int current = this.bufferPos;
            this.bufferPos = current + 1;
            output[pos] = bArr[current];
            pos++;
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
        // May read and decrypt a block, so it can block or throw. It counts only the bytes left in
        // the current block.
        ensureBlock();
        return this.bufferLimit - this.bufferPos;
    }

    @Override
    public void close() throws IOException {
        super.close();
    }

    // Builds the inverse of each row permutation.
    private byte[][] invertTables(byte[][] tables) {
        byte[][] inv = new byte[tables.length][];
        for (int t = 0; t < tables.length; t++) {
            inv[t] = new byte[tables[t].length];
            for (int v = 0; v < tables[t].length; v++) {
                // Sets inv[t][p] = v where tables[t][v] = p. A value outside the row's index range
                // throws, and a repeated value leaves some entries at 0.
                inv[t][tables[t][v]] = (byte) v;
            }
        }
        return inv;
    }

    // Reads and decrypts the next 16-byte block once the current one is used up; the last block
    // carries its padding length in its final byte.
    private int ensureBlock() throws IOException {
        if (this.firstByte == Integer.MAX_VALUE) {
            // The lookahead is taken on first use, so constructing the stream reads nothing from
            // the source.
            this.firstByte = this.in.read();
        }
        if (this.bufferPos == 16) {
            this.cipherBlock[0] = (byte) this.firstByte;
            // With no lookahead byte here, either the source was empty or a last block whose
            // padding byte was 0 has been fully read; both are reported as a bad block size.
            if (this.firstByte < 0) {
                throw new IllegalStateException("unexpected block size");
            }
            int bufPtr = 1;
            do {
                // The source may return fewer bytes than asked, so reading repeats until 16 bytes
                // are in or the stream ends.
                int tmp = this.in.read(this.cipherBlock, bufPtr, 16 - bufPtr);
                if (tmp <= 0) {
                    break;
                }
                bufPtr += tmp;
            } while (bufPtr < 16);
            if (bufPtr < 16) {
                throw new IllegalStateException("unexpected block size");
            }
            decryptBlock(this.cipherBlock, 0, this.plainBlock, 0);
            this.firstByte = this.in.read();
            this.bufferPos = 0;
            // The block is the last one only when the lookahead finds end of stream. For example,
            // a final byte of 4 sets bufferLimit to 12, which hides the padding.
            this.bufferLimit = this.firstByte < 0 ? 16 - (this.plainBlock[15] & 255) : 16;
        }
        return this.bufferLimit;
    }

    /**
     * Runs rounds - 1 table rounds between the first and last round keys. For output column c, row
     * r takes its byte from state column invTables[r][c]. The final round uses invSbox alone, with
     * no MixColumns, and XORs each byte with the matching byte of the last key.
     */
    private void decryptBlock(byte[] block, int blockOff, byte[] output, int outputOff) {
        for (int i = 0; i < 4; i++) {
            int p = blockOff + i * 4;
            // Bytes are packed big-endian into column words and combined with the first decryption
            // key, which is the encryption schedule's last key.
            this.state[i] = ((block[p] << 24) | ((block[p + 1] & 255) << 16) | ((block[p + 2] & 255) << 8) | (block[p + 3] & 255)) ^ this.roundKeys[i];
        }
        int keyOff = 4;
        for (int i3 = 1; i3 < this.rounds; i3++) {
            // All four columns are computed from the previous state before it is overwritten.
            int s0 = decTable0[this.state[this.invTables[0][0]] >>> 24] ^ decTable1[(this.state[this.invTables[1][0]] >>> 16) & 255] ^ decTable2[(this.state[this.invTables[2][0]] >>> 8) & 255] ^ decTable3[this.state[this.invTables[3][0]] & 255] ^ this.roundKeys[keyOff];
            int s1 = decTable0[this.state[this.invTables[0][1]] >>> 24] ^ decTable1[(this.state[this.invTables[1][1]] >>> 16) & 255] ^ decTable2[(this.state[this.invTables[2][1]] >>> 8) & 255] ^ decTable3[this.state[this.invTables[3][1]] & 255] ^ this.roundKeys[keyOff + 1];
            int s2 = decTable0[this.state[this.invTables[0][2]] >>> 24] ^ decTable1[(this.state[this.invTables[1][2]] >>> 16) & 255] ^ decTable2[(this.state[this.invTables[2][2]] >>> 8) & 255] ^ decTable3[this.state[this.invTables[3][2]] & 255] ^ this.roundKeys[keyOff + 2];
            int s3 = decTable0[this.state[this.invTables[0][3]] >>> 24] ^ decTable1[(this.state[this.invTables[1][3]] >>> 16) & 255] ^ decTable2[(this.state[this.invTables[2][3]] >>> 8) & 255] ^ decTable3[this.state[this.invTables[3][3]] & 255] ^ this.roundKeys[keyOff + 3];
            this.state[0] = s0;
            this.state[1] = s1;
            this.state[2] = s2;
            this.state[3] = s3;
            keyOff += 4;
        }
        for (int col = 0; col < 4; col++) {
            int lastKey = this.roundKeys[keyOff + col];
            int o = outputOff + col * 4;
            output[o] = (byte) (invSbox[this.state[this.invTables[0][col]] >>> 24] ^ (lastKey >>> 24));
            output[o + 1] = (byte) (invSbox[(this.state[this.invTables[1][col]] >>> 16) & 255] ^ (lastKey >>> 16));
            output[o + 2] = (byte) (invSbox[(this.state[this.invTables[2][col]] >>> 8) & 255] ^ (lastKey >>> 8));
            output[o + 3] = (byte) (lastKey ^ invSbox[this.state[this.invTables[3][col]] & 255]);
        }
    }
}
