/*
 * Turns an extracted byte field into named values by testing rules in the order they were added;
 * the first match wins. A match yields the rule's description under the rule's name. No match
 * yields the bytes as hex under this parser's name, plus defaultValue with no name. A size
 * mismatch in a BinaryPatternRule throws out of parse.
 */
package com.zalrotix.softpos;

import com.zalrotix.utils.common.StringUtils;

import java.util.LinkedList;
import java.util.List;

public class RuleParser extends DataParser {
    private String defaultValue = "<UNDEFINED VALUE>";
    private List<MatchRule> rules = new LinkedList<>();

    private byte lowNibbleChar(byte v) {
        // Maps a nibble to its uppercase hex ASCII digit; for example, 0x3C gives 'C' here and '3'
        // from highNibbleChar.
        int value = v & 0x0f;
        if (value > 9)
            value += 'A' - 10;
        else
            value += '0';
        return (byte)value;
    }

    private byte highNibbleChar(byte v) {
        int value = (v & 0xf0) >> 4;
        if (value > 9)
            value += 'A' - 10;
        else
            value += '0';
        return (byte)value;
    }

    public void addRule(MatchRule rule) {
        rules.add(rule);
    }

    @Override
    public List<NamedValue> parse(byte[] data) {
        List<NamedValue> result = new LinkedList<>();

        byte[] dataToParse = extractBytes(data);

        MatchRule matchingRule = null;
        for (MatchRule rule : rules) {
            if (rule.matches(dataToParse)) {
                matchingRule = rule;
                break;
            }
        }

        if (matchingRule != null)
            result.add(new NamedValue(matchingRule.getDescription(),
                    matchingRule.getName()));
        else {
            result.add(new NamedValue(StringUtils.convertBytesToHex(dataToParse), getName()));
            result.add(new NamedValue(defaultValue, null));
        }

        return result;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }
}
