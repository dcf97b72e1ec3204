/*
 * Base for data descriptors that carry a name and a description set by the constructor, a string
 * value that can be set and read later, and a validate check that subclasses define for raw bytes.
 */
package com.zalrotix.softpos;

/**
 * Abstract class representing a data descriptor.
 */
public abstract class Descriptor {

    private String value;
    public String name;
    private String description;

    public Descriptor(String name, String description) {

        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public abstract boolean validate(byte[] data);

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }
}
