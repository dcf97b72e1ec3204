package com.zalrotix.softpos;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.Properties;

/**
 * ConfigLoader to retrieve configuration values from properties
 */
public class ConfigLoader {

    /**
     * When built with defaults, any key missing here is looked up in those defaults before the
     * per-call fallback applies.
     */
    private Properties properties;

    /**
     * Default constructor instanciate its own properties
     */
    public ConfigLoader() {
        this.properties = new Properties();
    }

    /**
     * Constructor with a default properties for a fallback
     * @param defaultProperties default properties
     */
    public ConfigLoader(Properties defaultProperties) {
        this.properties = new Properties(defaultProperties);
    }

    /**
     * Retrieve int from a property, or return a default value
     * @param propertyName the property name
     * @param defaultValue default value
     * @return retrieved int
     */
    public int getIntWithDefault(String propertyName, int defaultValue) {
        // The default applies only when the key is absent. A value that is present but not numeric
        // throws NumberFormatException instead of falling back.
        String intString = properties.getProperty(propertyName, Integer.toString(defaultValue));
        return Integer.parseInt(intString);
    }

    /**
     * Retrieve String from a property value
     * @param propertyName the property name
     * @return retrieved value as a string
     */
    public String getString(String propertyName) {
        // Returns null when the key is absent both here and in the defaults.
        return properties.getProperty(propertyName);
    }

    /**
     * Load properties from an InputStream
     * @param in the InputStream
     * @throws IOException I/O ERROR
     */
    public void load(InputStream in) throws IOException {
        // Keys loaded earlier are kept, but a later load overwrites any repeated key. The stream
        // stays open, and closing it is up to the caller.
        properties.load(in);
    }

    /**
     * Load properties from a Path
     * @param configPath the Path pointing to a property file
     * @throws IOException I/O ERROR
     */
    public void load(Path configPath) throws IOException {
        // try-with-resources closes the file even when parsing fails.
        try (InputStream in = new FileInputStream(configPath.toString())) {
            properties.load(in);
        }
    }

    /**
     * A boolean value from a property key
     * @param property property key
     * @return retrieved value
     */
    public boolean getBoolean(String property) {
        // A missing key gives false. So does any value other than "true", ignoring case.
        String boolean_string = properties.getProperty(property, "false");
        return Boolean.parseBoolean(boolean_string);
    }

    /**
     * An int value from a property key
     * @param property property key
     * @return retrieved value
     */
    public int getInt(String property) {
        // A missing key gives 0. A value that is present but not numeric throws
        // NumberFormatException.
        String boolean_string = properties.getProperty(property, "0");
        return Integer.parseInt(boolean_string);
    }
}
