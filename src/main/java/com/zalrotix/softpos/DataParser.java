package com.zalrotix.softpos;

import java.util.Arrays;
import java.util.List;

/**
 * Base for parsers that take a slice of the source bytes and turn it into named values.
 */
public abstract class DataParser {
    /**
     * Offset, where parsing of NamedValue starts.
     */
    private int offset = 0;
    /**
     * Length of the value. If the length is -1, everything is taken after the offset.
     */
    private int length = -1;
    /**
     * Human-readable description of the parser.
     */
    private String label = null;
    /**
     * Starts as an empty string, not null, so name() returns null only if null is set.
     */
    private String name = "";
    private String separator = ", ";

    public DataParser() {
    }

    public DataParser(String name) {
        this.name = name;
    }

    /**
     * Fluent setter that returns this; the other setters return void.
     */
    public DataParser name(String name) {
        this.name = name;
        return this;
    }

    public String name() {
        return name;
    }

    /**
     * @param offset offset
     */
    public void offset(int offset) {
        this.offset = offset;
    }

    /**
     * Slices the data according to the configured offset and length.
     *
     * @param data source bytes
     * @return copied bytes that should be parsed
     */
    public byte[] slice(byte[] data) {
        // A length of -1 copies to the end; otherwise it copies length bytes from offset (offset
        // 2, length 3 copies bytes 2 to 4). copyOfRange pads with zeros past the end of data and
        // throws when offset exceeds data.length.
        return Arrays.copyOfRange(data, offset, length == -1 ? data.length : length + offset);
    }

    /**
     * Get the separator for concatenation.
     *
     * @return the separator for concatenation.
     */
    public String separator() {
        return separator;
    }

    /**
     * Returns a list of named values that are parsed.
     *
     * @param data data to parse
     * @return list of name-value pairs
     */
    public abstract List<NamedValue> parse(byte[] data);

    public void length(int length) {
        this.length = length;
    }

    public void separator(String separator) {
        this.separator = separator;
    }

    /**
     * Returns a human readable label, that explains the value.
     *
     * @return the label
     */
    public String label() {
        return label;
    }

    public void label(String label) {
        this.label = label;
    }
}
