/*
 * Unwraps the raw bytes and decodes them as text in a charset, UTF-8 unless setCharset names
 * another, returning one value paired with the parser's name.
 */
package com.zalrotix.softpos;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;

public class CharsetStringParser extends DataParser {

    private Charset charset = Charset.forName("UTF8");

    public CharsetStringParser() {}

    @Override
    public List<NamedValue> parse(byte[] rawData) {
        byte[] validBytes = unwrap(rawData);
        return Collections.singletonList(new NamedValue(new String(validBytes, charset), getName()));
    }

    public void setCharset(String charsetName) {
        // An unknown or unsupported name makes Charset.forName throw, and the previous charset is
        // kept.
        charset = Charset.forName(charsetName);
    }
}
