/*
 * Normalizes the input once, then tests it against each added pattern in insertion order,
 * returning one named value per matching pattern; several may match, and no match gives an empty
 * list.
 */
package com.zalrotix.softpos;

import java.util.LinkedList;
import java.util.List;

public class PatternDataParser extends DataParser {

    private List<BytePattern> patterns = new LinkedList<>();

    public void addPattern(BytePattern pattern) {
        patterns.add(pattern);
    }

    @Override
    public List<NamedValue> parse(byte[] data) {
        List<NamedValue> result = new LinkedList<>();
        byte[] normalized = normalize(data);

        for (BytePattern pattern : patterns) {
            if (pattern.matches(normalized)) {
                result.add(new NamedValue(pattern.getName(), pattern.getValue()));
            }
        }

        return result;
    }
}
