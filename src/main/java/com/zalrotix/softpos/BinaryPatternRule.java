/*
 * Matches bytes against a pattern string with one character per bit, most significant bit first. A
 * '1' needs a set bit, a '0' needs a clear bit, and any other character accepts either value.
 */
package com.zalrotix.softpos;

public class BinaryPatternRule extends MatchRule {
    public BinaryPatternRule(String pattern, String description) {
        super(pattern, description);

        if (pattern.length() % 8 != 0)
            throw new IllegalArgumentException("Binary pattern must be multiple of 8");
    }

    @Override
    public boolean matches(byte[] data) {
        // The sizes must agree exactly; for example, a 16-character pattern needs 2 bytes of data.
        if (getPattern().length() != data.length << 3)
            throw new IllegalArgumentException("The data does not match the pattern in size!");

        int charIndex = 0;
        for (byte aData : data) {
            for (int i = 7; i >= 0; i--, charIndex++) {
                char c = getPattern().charAt(charIndex);
                int bit = (aData >> i) & 1;

                if (c == '1' && bit == 0)
                    return false;
                else if (c == '0' && bit != 0)
                    return false;
            }
        }

        return true;
    }
}
