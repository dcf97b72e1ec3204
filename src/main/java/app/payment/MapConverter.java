/*
 * Implements the Metrics conversions that turn String-keyed maps of enums, integers, objects,
 * booleans and byte arrays into String-valued maps. Each converter copies every key into a new
 * HashMap holding the value's text form. The String variant returns its argument itself, so later
 * changes to the result also show in the original map.
 */
package app.payment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MapConverter implements Metrics {
    @Override
    public Map<String, String> convertEnumMap(List<Enum> tagList,Map<String, Enum> originalMap) {
        Map<String, String> convertedMap = new HashMap<>();
        for (Map.Entry<String, Enum> entry : originalMap.entrySet()) {
            // Uses name(), so a null value throws NullPointerException rather than becoming text.
            convertedMap.put(entry.getKey(), entry.getValue().name());
        }
        return convertedMap;
    }

    @Override
    public Map<String, String> convertIntegerMap(List<Enum> tagList,Map<String, Integer> originalMap) {
        Map<String, String> convertedMap = new HashMap<>();
        for (Map.Entry<String, Integer> entry : originalMap.entrySet()) {
            // String.valueOf(Object) is the overload chosen here, so a null value becomes "null".
            convertedMap.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return convertedMap;
    }

    @Override
    public Map<String, String> convertObjectMap(List<Enum> tagList,Map<String, Object> originalMap) {
        Map<String, String> convertedMap = new HashMap<>();
        for (Map.Entry<String, Object> entry : originalMap.entrySet()) {
            convertedMap.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return convertedMap;
    }

    @Override
    public Map<String, String> convertStringMap(List<Enum> tagList,Map<String, String> originalMap) {
        return originalMap;
    }

    @Override
    public Map<String, String> convertBooleanMap(List<Enum> tagList,Map<String, Boolean> originalMap) {
        Map<String, String> convertedMap = new HashMap<>();
        for (Map.Entry<String, Boolean> entry : originalMap.entrySet()) {
            convertedMap.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return convertedMap;
    }

    @Override
    public Map<String, String> convertByteArrayMap(List<Enum> tagList,Map<String, byte[]> originalMap) {
        Map<String, String> convertedMap = new HashMap<>();
        for (Map.Entry<String, byte[]> entry : originalMap.entrySet()) {
            // Arrays.toString gives the signed decimal list, so bytes 0x01 and 0xFF become "[1,
            // -1]", and a null array becomes "null".
            convertedMap.put(entry.getKey(), Arrays.toString(entry.getValue()));
        }
        return convertedMap;
    }
}
