package com.zalrotix.softpos;

import app.payment.LoggerFactory2;
import logging.PaymentHandler;

import java.io.File;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Utility class for saving/restoring some preferences.
 */
public final class PreferencesHelper {

    public static PaymentHandler logger = LoggerFactory2.getLogger(PreferencesHelper.class);

    // -- Some special types --

    /**
     * Get the integer preference.
     *
     * @param prefsNode The node
     * @param key The key
     * @param defaultValue The default value to use if the key does not exist
     * or is invalid
     *
     * @return The value for the key, the `defaultValue` if the key does not
     * exist or has an invalid integer value.
     */
    public static int getInt(Preferences prefsNode, String key, int defaultValue) {
        // A stored value that is not a decimal int, such as "12a" or "3000000000", falls back to
        // defaultValue. An absent key yields defaultStr, which always parses.
        try {
            String defaultStr = Integer.toString(defaultValue);
            String val = prefsNode.get(key, defaultStr);
            return Integer.valueOf(val);
        }
        catch (NumberFormatException ex) {
            return defaultValue;
        }
    }

    /**
     * Get the directory preference.
     *
     * <p>If the key does not exist, or the path is not a directory,
     * null is returned.</p>
     *
     * @param preferences The node
     * @param key The key
     *
     * @return The File
     */
    public static File getFile(Preferences preferences, String key) {
        String strPath = preferences.get(key, null);
        if (strPath == null) {
            return null;
        }

        File dir = new File(strPath);
        // A stored path that no longer exists, or now names a regular file, reads back as null,
        // the same as a missing key.
        return dir.isDirectory() ? dir : null;
    }

    /**
     * Get the enumeration value directly from the enum class.
     *
     * @param preferences The node
     * @param key The key
     * @param choices The values, as obtained from `enum.values()`
     * @param defaultValue The default value. If the key is not found,
     * or it does not match any of the enumeration value, it is returned.
     *
     * @return The value. Note: this is a value in `values`, not a new one.
     */
    public static <T> T getChoice(Preferences preferences, String key, T[] choices, T defaultValue) {
        // Matching compares toString() forms, so an enum's toString must stay stable between
        // saves. defaultValue must be non-null because its toString is called.
        String savedValue = preferences.get(key, defaultValue.toString());
        for (T choice : choices) {
            if (choice.toString().equals(savedValue)) {
                return choice;
            }
        }
        // Also reached when choices is empty.
        return defaultValue;
    }

    // -- Basic types --
    public static String getString(Preferences preferences, String key, String defaultValue) {
        return preferences.get(key, defaultValue);
    }

    /**
     * Flushes the node, logging any failure instead of throwing it.
     */
    public static void save(Preferences prefsNode) {
        try {
            // Every put* method below calls this, so each setter is written to the backing store
            // at once. A failure is only logged, and the in-memory value stays set.
            prefsNode.flush();
        } catch (BackingStoreException e) {
            logger.logInfoError(
                    "Error while saving settings: ",
                    e);
        }
    }

    public static void putFile(Preferences preferences, String key, File dir) {
        // A null or non-directory File leaves the previous value untouched, but the node is still
        // flushed.
        if (dir != null && dir.isDirectory()) {
            preferences.put(key, dir.getAbsolutePath());
        }
        save(preferences);
    }

    public static void putEnum(Preferences preferences, String key, Enum<?> value) {
        // Stored through toString(), the same form that getChoice compares against.
        preferences.put(key, value.toString());
        save(preferences);
    }

    public static boolean getBoolean(Preferences prefsNode, String key, boolean defaultValue) {
        return prefsNode.getBoolean(key, defaultValue);
    }

    public static int getInt(Preferences prefsNode, String key) {
        // A missing or unparsable value reads as 0.
        return getInt(prefsNode, key, 0);
    }

    public static void putInt(Preferences prefsNode, String key, int value) {
        prefsNode.put(key, Integer.toString(value));
        save(prefsNode);
    }

    public static void putString(Preferences prefsNode, String key, String value) {
        prefsNode.put(key, value);
        save(prefsNode);
    }

    public static void putBoolean(Preferences prefsNode, String key, boolean value) {
        prefsNode.putBoolean(key, value);
        save(prefsNode);
    }

    public static String getString(Preferences prefsNode, String key) {
        // A missing key reads as the empty string, not null.
        return prefsNode.get(key, "");
    }
}
