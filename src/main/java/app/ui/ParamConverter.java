/*
 * Declares conversions from a string-keyed value map to a string-to-string map, one method per
 * value type, each guided by a list of enum fields.
 */
package app.ui;

import java.util.List;
import java.util.Map;

public interface ParamConverter {
    Map<String, String> convertStrings(List<Enum> fields, Map<String, String> values);

    Map<String, String> convertObjects(List<Enum> fields, Map<String, Object> values);

    Map<String, String> convertBytes(List<Enum> fields, Map<String, byte[]> values);

    Map<String, String> convertBooleans(List<Enum> fields, Map<String, Boolean> values);

    Map<String, String> convertIntegers(List<Enum> fields, Map<String, Integer> values);

    Map<String, String> convertEnums(List<Enum> fields, Map<String, Enum> values);
}
