package app.ui;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Text value that can be copied out as characters or bytes, in two forms.
 */
public interface TextEncoder {
    int length();

    int writeTo(OutputStream out) throws IOException;

    int appendTo(byte[] buffer, int offset);

    int appendTo(char[] buffer, int offset);

    int putInto(ByteBuffer buffer) throws IOException;

    String getValue();

    byte[] toBytes();

    char[] toChars();

    /**
     * Raw methods mirror writeTo, putInto, appendTo and toBytes for the second form, with no raw
     * counterpart of getValue or toChars.
     */
    int writeRawTo(OutputStream out) throws IOException;

    int putRawInto(ByteBuffer buffer) throws IOException;

    int appendRawTo(byte[] buffer, int offset);

    int appendRawTo(char[] buffer, int offset);

    byte[] toRawBytes();
}
