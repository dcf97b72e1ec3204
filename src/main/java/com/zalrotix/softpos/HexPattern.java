/*
 * Byte pattern given as hex text that matches only data byte-for-byte equal to it.
 */
package com.zalrotix.softpos;

import com.zalrotix.utils.common.StringUtils;

import java.util.Arrays;

public class HexPattern extends BytePattern {

    private byte[] expected;

    public HexPattern(String value, String name) {
        super(value, name);
        // Length is checked before the 0x prefix is removed, so "0xABC" with 5 characters fails,
        // while "0xAB" passes and becomes "AB".
        if (value.length() % 2 != 0) {
            throw new IllegalArgumentException("Binary pattern must be multiple of 2.");
        }
        if (value.startsWith("0x")) {
            this.pattern = value.substring(2);
        }
        this.expected = StringUtils.convertHexToBytes(getPattern());
    }

    @Override
    public boolean matches(byte[] data) {
        return Arrays.equals(data, expected);
    }
}
