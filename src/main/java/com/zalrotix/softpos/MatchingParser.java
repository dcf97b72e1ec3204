/*
 * Turns raw bytes into one named value. The unwrapped bytes are tested against the matchers in the
 * order they were added, and the first match supplies the name and value. When none match, the
 * result is the parser's name with the bytes rendered as hex, separated by a space unless
 * setSeparator changes it.
 */
package com.zalrotix.softpos;

import com.zalrotix.utils.common.StringUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MatchingParser extends DataParser {

    private String separator = " ";
    private List<Matcher> matchers = new LinkedList<>();

    public MatchingParser() {
    }

    public MatchingParser(String name) {
        super(name);
    }

    public void addMatcher(Matcher matcher){
        matchers.add(matcher);
    }

    @Override
    public List<NamedValue> parse(byte[] rawData) {
        byte[] validBytes = unwrap(rawData);
        // Order matters: with overlapping matchers, the one added first wins.
        for (Matcher matcher : matchers) {
            if (matcher.matches(validBytes)) {
                return Collections.singletonList(new NamedValue(matcher.getName(), matcher.getValue()));
            }
        }
        return Collections.singletonList(new NamedValue(getName(), StringUtils.convertBytesToHex(validBytes, separator)));
    }

    @Override
    public void setSeparator(String separator) {
        this.separator = separator;
    }

}
