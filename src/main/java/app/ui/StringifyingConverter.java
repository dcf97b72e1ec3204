/*
 * Converts typed parameter maps into string maps for a ParamConverter. Strings pass through as the
 * same map, objects, booleans and integers go through String.valueOf, byte arrays through
 * Arrays.toString, and enums through name(). The other five methods each build a new HashMap and
 * ignore the enums list.
 */
package app.ui;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class StringifyingConverter implements ParamConverter {
    @Override
    public Map<String, String> convertStrings(List<Enum> enums, Map<String, String> params) {
        // Returns the caller's own map, so later changes to either one show in both.
        return params; // no-op
    }

    @Override
    public Map<String, String> convertObjects(List<Enum> enums, Map<String, Object> params) {
        Map<String, String> result = new HashMap<>();
        params.forEach((key, obj) -> result.put(key, String.valueOf(obj)));
        return result;
    }

    @Override
    public Map<String, String> convertBytes(List<Enum> enums, Map<String, byte[]> params) {
        Map<String, String> result = new HashMap<>();
        // Arrays.toString yields a bracketed list, so bytes {1, 2} become "[1, 2]" and a null
        // array becomes "null".
        params.forEach((key, bytes) -> result.put(key, Arrays.toString(bytes)));
        return result;
    }

    @Override
    public Map<String, String> convertBooleans(List<Enum> enums, Map<String, Boolean> params) {
        Map<String, String> result = new HashMap<>();
        params.forEach((key, b) -> result.put(key, String.valueOf(b)));
        return result;
    }

    @Override
    public Map<String, String> convertIntegers(List<Enum> enums, Map<String, Integer> params) {
        Map<String, String> result = new HashMap<>();
        params.forEach((key, i) -> result.put(key, String.valueOf(i)));
        return result;
    }

    @Override
    public Map<String, String> convertEnums(List<Enum> enums, Map<String, Enum> params) {
        Map<String, String> result = new HashMap<>();
        // Unlike the String.valueOf conversions, a null enum value throws NullPointerException
        // here.
        params.forEach((key, e) -> result.put(key, e.name()));
        return result;
    }
}
