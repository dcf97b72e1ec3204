package com.zalrotix.utils.common;

import com.google.common.io.BaseEncoding;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class StringUtils {

    /**
     * Converts byte array to uppercase hexadecimal string without separator.
     *
     * @param bytes Array of bytes to be converted to hexadecimal representation.
     * @return Hexadecimal string.
     */
    public static String convertBytesToHex(final byte[] bytes) {
        return BaseEncoding.base16().upperCase().encode(bytes);
    }

    /**
     * Converts byte array to uppercase hexadecimal string.
     *
     * @param bytes     Array of bytes to be converted to hexadecimal representation.
     * @param separator String separating the bytes in the hexadecimal representation.
     * @return Hexadecimal string.
     */
    public static String convertBytesToHex(final byte[] bytes, final String separator) {
        // The separator goes after every two hex digits, so it sits between bytes: {0x0A, 0xFF}
        // with " " gives "0A FF".
        return BaseEncoding.base16().withSeparator(separator, 2).upperCase().encode(bytes);
    }

    /**
     * Converts hex string to normal byte array.
     *
     * @param data Hex string.
     * @return Data converted into byte array.
     * @throws IllegalArgumentException In case of incorrect input string.
     */
    public static byte[] convertHexToBytes(String data) {
        // Empty input passes and yields an empty array. Odd-length input passes this check, but
        // the decode below throws IllegalArgumentException.
        if (!data.matches("[A-Fa-f0-9]*")) {
            throw new IllegalArgumentException("Invalid hexadecimal string");
        }

        // base16() accepts only uppercase digits, hence the conversion.
        return BaseEncoding.base16().decode(data.toUpperCase());
    }
    
    /**
     * Reads characters from ByteBuffer until 0 byte is encountered (0 byte exclusive).
     *
     * @param buf ByteBuffer to read from.
     * @return String without final 0 byte.
     */
    public static String getNextString(final ByteBuffer buf) {
        // The terminating zero is consumed, so the next call starts at the following string.
        // Without a terminator, all remaining bytes are consumed. An empty buffer yields "".
        final ByteArrayOutputStream result = new ByteArrayOutputStream(buf.remaining());

        try {
            while (buf.position() < buf.limit()) {
                byte chr = buf.get();
                if (chr == 0) {
                    break;
                }

                result.write(chr);
            }

            return result.toString("UTF-8");

        } catch (final UnsupportedEncodingException ex) {
            return new String(result.toByteArray());
        } catch (final BufferUnderflowException ex) {
            return null;
        }
    }
}
