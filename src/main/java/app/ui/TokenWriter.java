/*
 * Declares writer callbacks, each given the JsonWriter to write through; writeArrayItem and
 * writeFieldAt also take an int index. The two constants are interface fields, so they are public,
 * static and final, created once and shared by every implementation.
 */
package app.ui;

import java.io.IOException;

public interface TokenWriter {
    JsonDelimiters DEFAULT_PRINTER = JsonDelimiters.defaultInstance();
    /**
     * A CachedString holding a single space.
     */
    CachedString SEPARATOR = new CachedString(" ");

    void writeNull(JsonWriter generator) throws IOException;

    void writeString(JsonWriter generator) throws IOException;

    void writeArray(JsonWriter generator) throws IOException;

    void writeArrayItem(JsonWriter generator, int index) throws IOException;

    void writeObject(JsonWriter generator) throws IOException;

    void writeField(JsonWriter generator) throws IOException;

    void writeFieldAt(JsonWriter generator, int index) throws IOException;

    void writeEnd(JsonWriter generator) throws IOException;

    void writeValue(JsonWriter generator) throws IOException;

    void writeKey(JsonWriter generator) throws IOException;
}
