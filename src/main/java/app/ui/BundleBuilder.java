/*
 * Declares a builder that turns enum keys and typed values (objects, bytes, enums, booleans,
 * strings, ints) into string-keyed pairs and merges them into an Android Bundle.
 */
package app.ui;

import android.os.Bundle;

import androidx.core.util.Pair;

public interface BundleBuilder {
    Pair<String, Object> put(Enum key, Object value);

    Pair<String, byte[]> putBytes(Enum key, byte[] value);

    Pair<String, Enum> putEnum(Enum key, Enum value);

    Pair<String, Boolean> putBoolean(Enum key, boolean value);

    Pair<String, String> put(Enum key, String value);

    Pair<String, Integer> put(Enum key, int value);

    Bundle merge(Bundle baseBundle);
}
