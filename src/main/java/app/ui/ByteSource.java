/*
 * Reads bytes one at a time from one of two sources: an InputStream loaded into a caller's buffer,
 * or a fixed slice of a byte array. reset rewinds to the start so buffered bytes can be read
 * again. fill tops up the buffer only after every loaded byte has been read, and readByte calls it
 * when needed. createReader hands the stream and the buffered bytes to a StreamReader.
 */
package app.ui;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Simple thin abstraction around byte input source, used for
 * format detection.
 */
public interface ByteSource {
    boolean fill() throws IOException;

    /**
     * Method called to read next byte for matching purposes
     */
    byte readByte() throws IOException;

    void reset();

    ////////////////////////////////////////////////////
    // Helper classes
    ////////////////////////////////////////////////////

    class StreamByteSource implements ByteSource {
        protected final InputStream _in;
        protected final byte[] _buffer;
        protected final int _origBufferLen;
        /**
         * _ptr is the next byte to read and _size is the end of the loaded bytes; _ptr never
         * passes _size.
         */
        protected int _ptr, _size;

        public StreamByteSource(InputStream in, byte[] buffer) {
            _in = in;
            _buffer = buffer;
            _origBufferLen = 0;
            _ptr = 0;
            _size = 0;
        }

        public StreamByteSource(byte[] buffer) {
            this(buffer, 0, buffer.length);
        }

        public StreamByteSource(byte[] buffer, int offset, int len) {
            _in = null;
            _buffer = buffer;
            _ptr = offset;
            _origBufferLen = offset;
            // For offset 4 and len 10, reading starts at 4, and fill returns false once _ptr
            // reaches 14.
            _size = offset+len;
        }

        @Override
        public boolean fill() throws IOException {
            if (_ptr < _size) {
                return true;
            }
            if (_in == null) { // block source
                return false;
            }
            int free = _buffer.length - _ptr;
            // The stream is read only into the buffer's unused tail, so a 16-byte buffer stops
            // filling after 16 bytes.
            if (free < 1) { // all loaded, return best guess
                return false;
            }
            int count = _in.read(_buffer, _ptr, free);
            if (count <= 0) { // EOF
                return false;
            }
            _size += count;
            return true;
        }

        @Override
        public byte readByte() throws IOException {
            if (_ptr >= _size) {
                if (!fill()) {
                    throw new EOFException("Failed auto-detect: could not read more than "+_ptr
                            +" bytes (max buffer size: "+_buffer.length+")");
                }
            }
            return _buffer[_ptr++];
        }

        @Override
        public void reset() {
            // _size is kept, so bytes already loaded are read again without touching the stream.
            _ptr = _origBufferLen;
        }

        /**
         * Creates a reader over the underlying stream and the bytes buffered so far.
         */
        public StreamReader createReader(FeatureSet h,
                                         MatchLevel str) {
            // The length is _size minus the start offset, which covers every byte loaded so far.
            return new StreamReader(_in, _buffer, _origBufferLen, _size-_origBufferLen,
                    h, str);
        }
    }
}
