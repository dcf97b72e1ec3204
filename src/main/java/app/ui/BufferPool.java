package app.ui;

import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Holds at most one reusable byte buffer and one reusable char buffer per slot.
 */
public class BufferPool {
	// slot indices
	public static final int TINY_CHAR_SLOT = 3;
	/**
	 * Byte and char slots are separate arrays, so equal numbers do not share a buffer across
	 * types.
	 */
	public static final int SMALL_CHAR_SLOT = 2;
	public static final int LARGE_CHAR_SLOT = 1;

	public static final int TINY_BYTE_SLOT = 3;
	public static final int SMALL_BYTE_SLOT = 2;
	public static final int LARGE_BYTE_SLOT = 0;

	/**
	 * Same index as LARGE_BYTE_SLOT, so both names share one buffer.
	 */
	public static final int LARGE_BYTE_SLOT_ALT = 0;
	public static final int LARGE_CHAR_SLOT_ALT = 1;

	/**
	 * Indexed by slot. For example, byte slot 0 defaults to 8000 and char slot 3 to 200. A slot of
	 * 4 or more throws.
	 */
	private static final int[] poolSize = new int[] { 8000, 8000, 2000, 2000 };
	private static final int[] minpoolSize = new int[] { 4000, 4000, 200, 200 };

	protected final AtomicReferenceArray<byte[]> byteBuffers;
	protected final AtomicReferenceArray<char[]> charBuffers;

	public BufferPool(){
		this(4, 4);
	}

	protected BufferPool(int bytes, int chars){
		byteBuffers = new AtomicReferenceArray(bytes);
		charBuffers = new AtomicReferenceArray(chars);
	}

	/**
	 * Acquires a byte buffer of at least the default size for the slot.
	 */
	public final byte[] acquireBytes(final int slot) {
	    return acquireBytes(slot,0);
	}

	/**
	 * Takes the buffer held in the slot, or allocates a new one when the slot
	 * is empty or the held buffer is shorter than the requested size.
	 * The requested size is at least the default size for the slot.
	 */
	public byte[] acquireBytes(final int slot, int minSize) {
        int min = getBytesCapacity(slot);
        // A minSize of zero or below becomes the slot default, so acquireBytes(LARGE_BYTE_SLOT,
        // 100) gives at least 8000 bytes.
        if (minSize<min) minSize = min;

       // getAndSet empties the slot, so two threads never receive the same buffer.
       byte[] target = byteBuffers.getAndSet(slot,null); 

		if (target == null) {
			return newBytes(minSize);
		} else if (target.length < minSize){
			return newBytes(minSize);
		} else {
			return target;
		}
	}

	/**
	 * Puts a byte buffer back into the slot.
	 */
	public void releaseBytes(int slot, byte[] bytes) {
		// Overwrites whatever the slot holds, and any buffer already there is dropped.
		byteBuffers.set(slot, bytes);
	}

	/**
	 * Acquires a char buffer of at least the default size for the slot.
	 */
	public final char[] acquireChars(final int slot) {
		return acquireChars(slot,0);
	}

	/**
	 * Takes the buffer held in the slot, or allocates a new one when the slot
	 * is empty or the held buffer is shorter than the requested size.
	 * The requested size is at least the default size for the slot.
	 */
	public char[] acquireChars(final int slot,int minSize){
        int min = getCharsCapacity(slot);
        if (minSize<min) minSize = min;

		char[] target = charBuffers.getAndSet(slot,null);

		if(target == null){
			return newChars(minSize);
		} else if(target.length < minSize){
			return newChars(minSize);
		}else{
			return target;
		}
	}

	/**
	 * Puts a char buffer back into the slot.
	 */
	public void releaseChars(int slot, char[] chars){
		charBuffers.set(slot, chars);
	}

	/**
	 * Default byte buffer size for the slot.
	 */
	protected int getBytesCapacity(int slot){
		return poolSize[slot];
	}

	/**
	 * Default char buffer size for the slot.
	 */
	protected int getCharsCapacity(int slot){
		return minpoolSize[slot];
	}

	protected byte[] newBytes(int len){
		return new byte[len];
	}
	protected char[] newChars(int len){
		return new char[len];
	}

}
