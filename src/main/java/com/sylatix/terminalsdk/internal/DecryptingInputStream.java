/*
 * Decrypts a stream of 8-byte blocks one block at a time into buffer and serves bytes from it. A
 * one-byte read-ahead (nextByte) detects the final block, whose last byte is a padding count;
 * padded positions are set to -1 so reads stop there. In mode 3 each decrypted block is XORed with
 * the previous ciphertext block, starting from key. The four key words come from the 64-bit seed
 * and aid.
 */
package com.sylatix.terminalsdk.internal;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * This class reads encrypted data and transparently decrypts it.
 */
public class DecryptingInputStream extends FilterInputStream {

	/**
	 * (sqrt(5) - 1) * 2^15 is about 40503.5, which narrows to the int 40503 and then to the short
	 * -25033.
	 */
	private static final short DELTA = (short) ((Math.sqrt(5) - 1) * Math.pow(2, 15));

	private int mode;
	private int[] keyBytes = new int[8];

	private int[] buffer = new int[8];
	private int[] savedBuffer = new int[8];
	private int bufferPos = 8;
	private int nextByte;

	private int keyA, keyB, keyC, keyD;
	private int rounds;

   /**
    * Constructs a DecryptingInputStream.
    * 
    */
	public DecryptingInputStream(InputStream in, int[] seed, int aid, byte[] key, int rounds, int mode)
			throws IOException {
		super(in);
		// Clamped to 5..16, so 20 gives 16 and 0 gives 5.
		this.rounds = Math.min(Math.max(rounds, 5), 16);
		this.mode = mode;
		if (mode == 3) {
			this.keyBytes = toIntArray(key);
		}
		// seed[0] forms the upper 32 bits; masking seed[1] stops its sign from overwriting them.
		initKey((seed[0] & 0xffffffffL) << 32 | seed[1] & 0xffffffffL, aid);
		// Reading ahead lets fillBuffer tell whether any block follows.
		nextByte = in.read();
	}

	private void decryptBlock() {
		if (mode == 3) {
			// The ciphertext is kept because it becomes the chaining value for the next block.
			System.arraycopy(buffer, 0, savedBuffer, 0, buffer.length);
		}
		int a = (buffer[0] << 24 & 0xff000000) + (buffer[1] << 16 & 0x00ff0000) + (buffer[2] << 8 & 0x0000ff00)
				+ (buffer[3] & 0x000000ff);
		int b = (buffer[4] << 24 & 0xff000000) + (buffer[5] << 16 & 0x00ff0000) + (buffer[6] << 8 & 0x0000ff00)
				+ (buffer[7] & 0x000000ff);

		for (int i = 0; i < rounds; i++) {
			// sum runs down from rounds * DELTA to DELTA, undoing the rounds in reverse order.
			int sum = (rounds - i) * DELTA;
			// Since + binds tighter than ^, this is ((a << 4) + keyC) ^ (a + sum) ^ ((a >>> 5) +
			// keyD).
			b -= (a << 4) + keyC ^ a + sum ^ (a >>> 5) + keyD;
			a -= (b << 4) + keyA ^ b + sum ^ (b >>> 5) + keyB;
		}

		buffer[0] = (a >>> 24);
		buffer[1] = (a >> 16 & 0x000000ff);
		buffer[2] = (a >> 8 & 0x000000ff);
		buffer[3] = (a & 0x000000ff);
		buffer[4] = (b >>> 24);
		buffer[5] = (b >> 16 & 0x000000ff);
		buffer[6] = (b >> 8 & 0x000000ff);
		buffer[7] = (b & 0x000000ff);
		if (mode == 3) {
			xorWithKeyBytes();
			// The saved ciphertext becomes the XOR value for the next block.
			System.arraycopy(savedBuffer, 0, keyBytes, 0, savedBuffer.length);
		}
	}

	private void fillBuffer() throws IOException {
		if (bufferPos == 8) {
			if (nextByte == -1) {
				// At end of input the whole buffer is -1, so every later read returns -1.
				Arrays.fill(buffer, -1);
				bufferPos = 0;
				return;
			}
			buffer[0] = nextByte;
			for (int i = 1; i < 8; i++) {
				buffer[i] = in.read();
			}

			decryptBlock();

			nextByte = in.read();
			if (nextByte == -1) {
				// The last byte gives the padding count: with buffer[7] = 3, positions 5 to 7
				// become -1 and only five bytes are read.
				Arrays.fill(buffer, 8 - buffer[7], 8, -1);
			}
			bufferPos = 0;
		}
	}

	private void xorWithKeyBytes() {
		for (int i = 0; i < 8; i++) {
			buffer[i] = (buffer[i] ^ keyBytes[i]) & 0xff;
		}
	}

	private void initKeyFromLong(long key) {
		keyA = ((int) key);
		keyB = (int) ((DELTA * (key >> 3)) >> 32);
		keyC = (int) (key >> 32);
		keyD = ((int) (key >> 3) + DELTA);
	}

	private void initKey(long key, int aid) {
		if (aid == 0) {
			initKeyFromLong(key);
			return;
		}

		keyA = (int) key;
		keyB = aid * keyA;
		keyC = aid ^ keyA;
		keyD = (int) (key >> 32);
	}

	private int[] toIntArray(byte[] key) {
		int[] ret = new int[key.length];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = key[i] & 0x000000ff;
		}
		return ret;
	}

	@Override
	public int available() throws IOException {
		// Counts only the positions left in the current decrypted block and never queries the
		// underlying stream.
		return buffer.length - bufferPos;
	}

	@Override
	public boolean markSupported() {
		return false;
	}

	@Override
	public int read() throws IOException {
		fillBuffer();
		return buffer[bufferPos++];
	}

	@Override
	public int read(byte[] buffer, int offset, int count) throws IOException {
		if (count == 0) {
			return 0;
		}
		// Returns -1 only when no byte at all is left; otherwise it returns the number of bytes
		// copied before the end.
		int v = read();
		if (v == -1) {
			return -1;
		}
		buffer[offset] = (byte) v;
		for (int i = 1; i < count; i++) {
			v = read();
			if (v == -1) {
				return i;
			}
			buffer[offset + i] = (byte) v;
		}
		return count;
	}

	@Override
	public long skip(long byteCount) throws IOException {
		// Skipping reads and decrypts every byte, since blocks can only be decoded in order.
		long i = 0;
		while (i < byteCount) {
			if (read() == -1) {
				break;
			}
			i += 1;
		}
		return i;
	}
}
