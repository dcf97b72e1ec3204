package app.ui;

/**
 * Context that hands out temporary byte and char buffers from a
 * {@link BufferPool} and takes them back.
 */
public class BufferAllocator {
    /**
     * Allocator instance used for accessing temporary recyclable buffers
     * managed.
     */
    protected final BufferPool allocator;

    /**
     * Reference to the source or target being handled.
     */
    protected final Object reference;

    /**
     * Whether buffers handed out are managed.
     */
    protected final boolean managed;

    // // // Buffers managed, input side

    protected byte[] byteBuffer;

    /**
     * Each field maps to a fixed pool slot for both bytes and chars: primary 0, alt 1, extra 3;
     * every alloc and release pair must use the same slot.
     */
    protected byte[] byteBufferAlt;

    protected char[] charBuffer;

    protected char[] charBufferAlt;

    protected byte[] byteBufferExtra;

    protected char[] charBufferExtra;

    /**
     * Only stored and returned here; no buffer call reads it.
     */
    protected BufferContext bufferContext;

    /*
    /**********************************************************************
    /* Life-cycle
    /**********************************************************************
     */

    public BufferAllocator(BufferPool allocator, Object reference,
                           boolean managed)
    {
        this.allocator = allocator;
        this.reference = reference;
        this.managed = managed;
    }

    /**
     * Sets the buffer context of this allocator.
     * 
     * @param bufferContext Buffer context used if any
     */
    public void setBufferContext(BufferContext bufferContext) {
        this.bufferContext = bufferContext;
    }

    /**
     * Chained call, similar to {@link #setBufferContext}, but one that assigns
     * given context and returns this instance
     * 
     * @param bufferContext Buffer context to set
     * 
     * @return This instance after "chaining" assignment
     */
    public BufferAllocator withBufferContext(BufferContext bufferContext) {
        this.bufferContext = bufferContext;
        return this;
    }

    /*
    /**********************************************************************
    /* Public API, accessors
    /**********************************************************************
     */

    public Object getReference() { return reference; }

    /**
     * @return BufferContext, if any, set for this allocator
     */
    public BufferContext getBufferContext() {
        return bufferContext;
    }

    /**
     * @return Whether buffers handed out are managed
     */
    public boolean isManaged() {
        return managed;
    }

    /*
    /**********************************************************************
    /* Public API, buffer allocation
    /**********************************************************************
     */

    public CharBuffer createChunkWriter() {
        // The writer draws from the same pool but is not tracked in any field, so the
        // one-outstanding-buffer check does not apply to it.
        return new CharBuffer(allocator);
    }

    /**
     * Allocates the primary byte buffer; fails if it is already allocated.
     */
    public byte[] allocByteBuffer() {
        ensureNotAllocated(byteBuffer);
        // Slot 0 here matches the slot releaseByteBuffer returns to.
        return (byteBuffer = allocator.acquireBytes(0));
    }

    /**
     * As with {@link #allocByteBuffer()}, the current buffer has to be
     * released with {@link #releaseByteBuffer} before allocating again.
     */
    public byte[] allocByteBuffer(int minSize)
    {
        ensureNotAllocated(byteBuffer);
        return (byteBuffer = allocator.acquireBytes(0, minSize));
    }

    public byte[] allocByteBufferAlt() {
        ensureNotAllocated(byteBufferAlt);
        byteBufferAlt = allocator.acquireBytes(1);
        return byteBufferAlt;
    }

    public byte[] allocByteBufferAlt(int minSize) {
        ensureNotAllocated(byteBufferAlt);
        byteBufferAlt = allocator.acquireBytes(1, minSize);
        return byteBufferAlt;
    }

    public byte[] allocByteBufferExtra() {
        ensureNotAllocated(byteBufferExtra);
        byteBufferExtra = allocator.acquireBytes(3);
        return byteBufferExtra;
    }

    public byte[] allocByteBufferExtra(int minSize) {
        ensureNotAllocated(byteBufferExtra);
        byteBufferExtra = allocator.acquireBytes(3, minSize);
        return byteBufferExtra;
    }

    /*
    /**********************************************************************
    /* Public API, char[] alloc
    /**********************************************************************
     */


    public char[] allocCharBuffer() {
        ensureNotAllocated(charBuffer);
        return (charBuffer = allocator.acquireChars(0));
    }

    public char[] allocCharBuffer(int minSize) {
        ensureNotAllocated(charBuffer);
        return (charBuffer = allocator.acquireChars(0, minSize));
    }

    public char[] allocCharBufferAlt() {
        ensureNotAllocated(charBufferAlt);
        charBufferAlt = allocator.acquireChars(1);
        return charBufferAlt;
    }

    public char[] allocCharBufferExtra(int minSize) {
        ensureNotAllocated(charBufferExtra);
        charBufferExtra = allocator.acquireChars(3, minSize);
        return charBufferExtra;
    }

    /*
    /**********************************************************************
    /* Public API, buffer deallocation
    /**********************************************************************
     */

    public void releaseByteBuffer(byte[] buf) {
        // Releasing null does nothing and leaves the field set, so a later allocByteBuffer still
        // fails.
        if (buf != null) {
            // The size check runs before the field is cleared, so a failed check keeps the buffer
            // recorded and nothing goes back to the pool.
            checkReleaseSize(buf, byteBuffer);
            byteBuffer = null;
            allocator.releaseBytes(0, buf);
        }
    }

    public void releaseByteBufferAlt(byte[] buf) {
        if (buf != null) {
            checkReleaseSize(buf, byteBufferAlt);
            byteBufferAlt = null;
            allocator.releaseBytes(1, buf);
        }
    }

    public void releaseByteBufferExtra(byte[] buf) {
        if (buf != null) {
            checkReleaseSize(buf, byteBufferExtra);
            byteBufferExtra = null;
            allocator.releaseBytes(3, buf);
        }
    }

    public void releaseCharBuffer(char[] buf) {
        if (buf != null) {
            checkReleaseSizeChars(buf, charBuffer);
            charBuffer = null;
            allocator.releaseChars(0, buf);
        }
    }

    public void releaseCharBufferAlt(char[] buf) {
        if (buf != null) {
            checkReleaseSizeChars(buf, charBufferAlt);
            charBufferAlt = null;
            allocator.releaseChars(1, buf);
        }
    }

    public void releaseCharBufferExtra(char[] buf) {
        if (buf != null) {
            checkReleaseSizeChars(buf, charBufferExtra);
            charBufferExtra = null;
            allocator.releaseChars(3, buf);
        }
    }

    /*
    /**********************************************************************
    /* Internal methods
    /**********************************************************************
     */

    protected final void ensureNotAllocated(Object buffer)
    {
        // Each slot holds at most one outstanding buffer, and it must be released before that
        // alloc method is called again.
        if (buffer != null) {
            throw new IllegalStateException("Trying to call same allocXxx() method second time");
        }
    }

    /**
     * Verifies that a buffer being released, if not the one handed out,
     * is not smaller than it.
     */
    protected final void checkReleaseSize(byte[] buffer, byte[] oldBuffer)
    {
        // Releasing the same instance always passes; a replacement must be at least as long: old
        // 4000, new 8000 passes; new 2000 throws. With no buffer recorded (oldBuffer null), a
        // different buffer reaches oldBuffer.length and throws NullPointerException.
        if (buffer != oldBuffer) {
            if (buffer.length < oldBuffer.length) { // never trim...
                throw smallerBufferError();
            }
        }
    }

    /**
     * Verifies that a buffer being released, if not the one handed out,
     * is not smaller than it.
     */
    protected final void checkReleaseSizeChars(char[] buffer, char[] oldBuffer)
    {
        // Same rule as the byte version: a different array may be released only if it is no
        // shorter than the one handed out.
        if (buffer != oldBuffer) {
            if (buffer.length < oldBuffer.length) { // never trim...
                throw smallerBufferError();
            }
        }
    }

    /**
     * Shared by the byte and char checks, so both report the same message.
     */
    private IllegalArgumentException smallerBufferError() {
        return new IllegalArgumentException("Trying to release buffer smaller than original");
    }
}
