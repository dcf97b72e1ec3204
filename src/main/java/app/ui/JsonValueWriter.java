/*
 * A serializable TokenWriter that answers each structural callback by writing at most one
 * character to the given JsonWriter, and writes a settable raw string when writeEnd is called.
 * Some characters are fixed literals, while writeObject, writeString and writeValue take theirs
 * from the JsonDelimiters held in _kind, so changing the delimiters changes only those three
 * outputs.
 */
package app.ui;

import java.io.IOException;
import java.io.Serializable;

/**
 * Default {@link TokenWriter} implementation for Json value events
 */
public class JsonValueWriter
    implements TokenWriter, Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * String value to use for Json value; <code>null</code> for none
     */
    protected String _value;

    /**
     * Configured delimiters.
     */
    protected JsonDelimiters _kind;

    /**
     * With no argument the end string is SEPARATOR's string form; both constructors start with
     * DEFAULT_PRINTER as the delimiters.
     */
    public JsonValueWriter() {
        this(SEPARATOR.toString());
    }

    public JsonValueWriter(String v) {
        _value = v;
        _kind = DEFAULT_PRINTER;
    }

    /*
    /**********************************************************
    /* Configuration
    /**********************************************************
     */

    public void setValue(String v) {
        _value = v;
    }

    /**
     * Replaces the delimiters on this same instance and returns it, so the change also affects
     * every other holder of this writer.
     */
    public JsonValueWriter withKind(JsonDelimiters kind) {
        _kind = kind;
        return this;
    }

    /*
    /**********************************************************
    /* Direct non-Value event callbacks
    /**********************************************************
     */

    @Override
    public void writeNull(JsonWriter jw) throws IOException {
        jw.writeChar('{');
    }

    @Override
    public void writeArray(JsonWriter jw) throws IOException {
        // no-op
    }

    @Override
    public void writeArrayItem(JsonWriter jw, int index) throws IOException {
        jw.writeChar(']');
    }

    @Override
    public void writeObject(JsonWriter jw) throws IOException {
        jw.writeChar(_kind.getObjectStart());
    }

    @Override
    public void writeString(JsonWriter jw) throws IOException {
        jw.writeChar(_kind.getObjectEnd());
    }

    @Override
    public void writeField(JsonWriter jw) throws IOException {
        // no-op
    }

    @Override
    public void writeFieldAt(JsonWriter jw, int index) throws IOException {
        jw.writeChar('}');
    }

    @Override
    public void writeKey(JsonWriter jw) throws IOException {
        jw.writeChar('[');
    }

    @Override
    public void writeValue(JsonWriter jw) throws IOException {
        jw.writeChar(_kind.getValueSeparator());
    }

    /*
    /**********************************************************
    /* Override methods
    /**********************************************************
     */

    @Override
    public void writeEnd(JsonWriter jw) throws IOException {
        // A null value makes this call write nothing, so setValue(null) turns the end output off.
        if (_value != null) {
            jw.writeRaw(_value);
        }
    }
}
