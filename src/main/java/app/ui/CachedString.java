/*
 * Wraps an immutable string and turns it into escaped chars, escaped UTF-8 bytes or encoded UTF-8
 * bytes on demand through a shared StringCodec. Each form is computed on first use, cached in its
 * field, and then copied into arrays, streams or ByteBuffers by the read and write methods.
 * Serialization stores only the text; readResolve then builds a fresh instance, so every cache
 * starts empty after deserialization.
 */
package app.ui;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;

public class CachedString implements TextEncoder, Serializable {
    private static final long SERIAL_VERSION = 1L;

    private static final long serialVersionUID = SERIAL_VERSION;

    /**
     * One codec instance is shared by all instances and does all escaping and encoding.
     */
    private static final StringCodec _codec = StringCodec.getInstance();

    /*
    /**********************************************************
    /* Configuration
    /**********************************************************
     */

    final protected String text;

    /*
    /**********************************************************
    /* Life-cycle (construction)
    /**********************************************************
     */

    public CachedString(String str) {
        // Null is rejected here, so every other method can use text without a null check.
        if (str == null) {
            throw new IllegalStateException("Null String illegal for SerializedString");
        }
        text = str;
    }

    /**
     * Transient and set only by readObject; it carries the string that was read until readResolve
     * uses it.
     */
    protected transient String value;

    /**
     * The three arrays below start null and are filled lazily, one per output form.
     */
    protected char[] chars;

    protected byte[] utf8Bytes;

    protected byte[] encodedBytes;

    /**
     * Does not call defaultReadObject, so text stays unset in this temporary object; readResolve
     * swaps in a properly constructed one.
     */
    private void readObject(ObjectInputStream in) throws IOException {
        value = in.readUTF();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // writeUTF uses modified UTF-8 and rejects strings whose encoding exceeds 65535 bytes.
        out.writeUTF(text);
    }

    /**
     * After deserialization, builds the instance from the string that was read.
     */
    protected Object readResolve() {
        return new CachedString(value);
    }

    @Override
    public final String describe() {
        return text;
    }
    @Override
    public final int length() {
        return text.length();
    }

    @Override
    public final char[] toChars() {
        char[] result = chars;
        if (result == null) {
            // Computed once, then reused by toChars and writeChars alike.
            chars = result = _codec.escapeChars(text);
        }
        return result;
    }

    @Override
    public final byte[] toByteArray() {
        byte[] result = utf8Bytes;
        if (result == null) {
            utf8Bytes = result = _codec.escapeUtf8(text);
        }
        return result;
    }

    @Override
    public final byte[] toBytes() {
        byte[] result = encodedBytes;
        if (result == null) {
            encodedBytes = result = _codec.encodeUtf8(text);
        }
        return result;
    }

    /*
    /**********************************************************
    /* Other overridden methods
    /**********************************************************
     */

    @Override
    public int writeChars(char[] buffer, int offset) {
        char[] result = chars;
        if (result == null) {
            chars = result = _codec.escapeChars(text);
        }
        final int len = result.length;
        // Nothing is copied when the output would overflow: for example, a buffer of length 10,
        // offset 8 and 3 chars gives 11 > 10, so the result is -1.
        if ((offset + len) > buffer.length) {
            return -1;
        }
        System.arraycopy(result, 0, buffer, offset, len);
        return len;
    }

    @Override
    public int writeBytes(byte[] buffer, int offset) {
        byte[] utf8 = utf8Bytes;
        if (utf8 == null) {
            utf8Bytes = utf8 = _codec.escapeUtf8(text);
        }
        final int len = utf8.length;
        if ((offset + len) > buffer.length) {
            return -1;
        }
        System.arraycopy(utf8, 0, buffer, offset, len);
        return len;
    }

    /**
     * Unlike writeChars, this copies the raw text with no escaping.
     */
    @Override
    public int readChars(char[] buffer, int offset) {
        final String str = text;
        final int len = str.length();
        if ((offset + len) > buffer.length) {
            return -1;
        }
        str.getChars(0, len, buffer, offset);
        return len;
    }

    @Override
    public int readBytes(byte[] buffer, int offset) {
        byte[] result = encodedBytes;
        if (result == null) {
            encodedBytes = result = _codec.encodeUtf8(text);
        }
        final int len = result.length;
        if ((offset + len) > buffer.length) {
            return -1;
        }
        System.arraycopy(result, 0, buffer, offset, len);
        return len;
    }

    @Override
    public int readFrom(OutputStream w) throws IOException {
        byte[] result = utf8Bytes;
        if (result == null) {
            utf8Bytes = result = _codec.escapeUtf8(text);
        }
        final int len = result.length;
        w.write(result, 0, len);
        return len;
    }

    @Override
    public int writeTo(OutputStream w) throws IOException {
        byte[] result = encodedBytes;
        if (result == null) {
            encodedBytes = result = _codec.encodeUtf8(text);
        }
        final int len = result.length;
        w.write(result, 0, len);
        return len;
    }

    @Override
    public int readBuffer(ByteBuffer b) {
        byte[] bytes = utf8Bytes;
        if (bytes == null) {
            utf8Bytes = bytes = _codec.escapeUtf8(text);
        }
        final int len = bytes.length;
        // On success put advances the buffer position by len; with too little room the buffer is
        // left untouched and -1 is returned.
        if (len > b.remaining()) {
            return -1;
        }
        b.put(bytes, 0, len);
        return len;
    }

    @Override
    public int writeBuffer(ByteBuffer b) {
        byte[] bytes = encodedBytes;
        if (bytes == null) {
            encodedBytes = bytes = _codec.encodeUtf8(text);
        }
        final int len = bytes.length;
        if (len > b.remaining()) {
            return -1;
        }
        b.put(bytes, 0, len);
        return len;
    }

    @Override
    public final String toString() { return text; }
    @Override
    public final int hashCode() { return text.hashCode(); }

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        // Comparing exact classes means a subclass instance never equals a CachedString, even with
        // the same text.
        if (o == null || o.getClass() != getClass()) return false;
        CachedString other = (CachedString) o;
        return text.equals(other.text);
    }
}
