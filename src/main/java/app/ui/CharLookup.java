package app.ui;

import java.util.Arrays;

public final class CharLookup
{
    protected final static char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    protected final static byte[] HEX_BYTES;
    static {
        int len = HEX_DIGITS.length;
        HEX_BYTES = new byte[len];
        for (int i = 0; i < len; ++i) {
            // All hex digits are ASCII, so the cast to byte keeps each value.
            HEX_BYTES[i] = (byte) HEX_DIGITS[i];
        }
    }

    /**
     * Input characters that need special handling inside quoted text:
     * control characters, quote and backslash.
     */
    protected static final int[] ASCII_ESCAPES;
    static {
        // 0 means no handling, -1 a generic escape, 1 a short one; 256 entries so any byte can
        // index it.
        int[] buf = new int[256];
        // Control chars need generic escape sequence
        for (int i = 0; i < 32; ++i) {
            buf[i] = -1;
        }
        // Others (and some within that range too) have explicit shortcuts
        buf['"'] = 1;
        buf['\\'] = 1;
        ASCII_ESCAPES = buf;
    }

    /**
     * Lookup table used for determining which input characters
     * need special handling when contained in text segment.
     */
    protected static final int[] UTF8_LENGTHS;
    static {
        int[] buf = new int[256];
        // Static blocks run in textual order, so ASCII_ESCAPES must already be built; quote,
        // backslash and control bytes keep their codes.
        System.arraycopy(ASCII_ESCAPES, 0, buf, 0, 256);
        // and override remaining ones
        for (int i = 128; i < 256; ++i) {
            int code;
            // Lead byte 0xC3 gives 0xC3 & 0xE0 == 0xC0, so length 2; continuation bytes 0x80 to
            // 0xBF fall through to -1.
            if ((i & 0xE0) == 0xC0) { // 2-byte, fine but need to verify
                code = 2;
            } else if ((i & 0xF0) == 0xE0) { // 3 bytes, possible but need to verify
                code = 3;
            } else if ((i & 0xF8) == 0xF0) { // 4 bytes; double-char with surrogates and all...
                code = 4;
            } else { // 5- and 6-byte not supported
                code = -1;
            }
            buf[i] = code;
        }
        UTF8_LENGTHS = buf;
    }

    /**
     * Lookup table of characters allowed in unquoted names:
     * 0 means allowed, -1 not allowed.
     */
    protected static final int[] IDENTIFIER_CHARS;
    static {
        int[] buf = new int[256];
        // Default: not allowed
        Arrays.fill(buf, -1);
        // Java identifier parts are allowed
        for (int i = 33; i < 256; ++i) {
            // Starting at 33 leaves space and control bytes disallowed.
            if (Character.isJavaIdentifierPart((char) i)) {
                buf[i] = 0;
            }
        }
        // plus a few extra symbols
        buf['@'] = 0;
        buf['#'] = 0;
        buf['*'] = 0;
        buf['-'] = 0;
        buf['+'] = 0;
        IDENTIFIER_CHARS = buf;
    }

    protected static final int[] NAME_CHARS;
    static {
        // Copy defaults from IDENTIFIER_CHARS
        int[] buf = new int[256];
        System.arraycopy(IDENTIFIER_CHARS, 0, buf, 0, 256);

        Arrays.fill(buf, 128, 128, 0);
        NAME_CHARS = buf;
    }

    /**
     * Lookup table for skipping whitespace that also allows
     * '#' and '/' comments. Negative values mean "invalid".
     */
    protected static final int[] LENIENT_WHITESPACE;
    static {
        // UTF8_LENGTHS must already be built; printable ASCII not set below stays 0.
        int[] table = new int[256];
        // High bytes keep their UTF-8 lengths
        System.arraycopy(UTF8_LENGTHS, 128, table, 128, 128);
        // First, by default, mark control chars and such as invalid
        Arrays.fill(table, 0, 32, -1);

        // Then mark what's still valid, besides usual

        table[' '] = 1;
        table['\t'] = 1;
        // Line breaks, '#' and '/' map to their own character code, unlike the 1 used for space
        // and tab.
        table['\n'] = '\n';
        table['\r'] = '\r';
        // and yes, '#' for python-style comment, '/' for Java/C
        table['#'] = '#';
        table['/'] = '/';
        LENIENT_WHITESPACE = table;
    }

    /**
     * Lookup table for skipping whitespace inside comments.
     * Negative values mean "invalid".
     */
    protected static final int[] WHITESPACE_COMMENT;
    static {
        int[] table = new int[256];
        // High bytes keep their UTF-8 lengths
        System.arraycopy(UTF8_LENGTHS, 128, table, 128, 128);
        // First, by default, mark control chars and such as invalid
        Arrays.fill(table, 0, 32, -1);
        // Then caret return and other common whitespace (default settings)
        table['\t'] = 0;
        table['\n'] = '\n';
        table['\r'] = '\r';
        // and allow for optional comments
        table['*'] = '*';
        WHITESPACE_COMMENT = table;
    }
    
    /**
     * Lookup table used for determining which output characters in
     * 7-bit ASCII range need to be quoted.
     */
    protected static final int[] OUTPUT_ESCAPES;
    static {
        // Only 128 entries: appendQuoted passes any char above 127 through unescaped.
        int[] table = new int[128];
        // Control chars and non-space white space are not allowed unquoted
        for (int ch = 0; ch < 32; ++ch) {
            // -1: generic \\u00XX escape
            table[ch] = -1;
        }
        // And ones that need to be escaped due to prevailing convention
        table['"'] = '"';
        // A positive value is the character written after the backslash.
        table['\\'] = '\\';

        // and short escapes for common control chars
        table['\b'] = 'b';
        // These must follow the -1 loop so they replace its generic escape for these control
        // chars.
        table['\t'] = 't';
        table['\f'] = 'f';
        table['\n'] = 'n';
        table['\r'] = 'r';
        OUTPUT_ESCAPES = table;
    }
    
    /*
    /**********************************************************************
    /* Helper accessors
    /**********************************************************************
     */

    public static int[] getAsciiEscapes() { return ASCII_ESCAPES; }

    /**
     * Returns the shared table, not a copy; callers must not modify it.
     */
    public static int[] getUtf8Lengths() { return UTF8_LENGTHS; }

    public static int[] getIdentifierChars() { return IDENTIFIER_CHARS; }
    public static int[] getNameChars() { return NAME_CHARS; }
    public static int[] getLenientWhitespace() { return LENIENT_WHITESPACE; }
    public static int[] getWhitespaceComment() { return WHITESPACE_COMMENT; }

    public static int[] getOutputEscapes() { return OUTPUT_ESCAPES; }

    /**
     * Returns the output escapes with the given character always escaped;
     * for '"' the standard table itself.
     */
    public static int[] getEscapesFor(int ch) {
        // The quote is already escaped in the standard table, so no copy is needed.
        if (ch == '\"') {
            return OUTPUT_ESCAPES;
        }
        // Other chars must be 0 to 127, since the cache has 128 slots and throws
        // ArrayIndexOutOfBoundsException outside that range.
        return EscapeCache.INSTANCE.getEscapes(ch);
    }
    
    /*
    /**********************************************************************
    /* Lookup tables for escape processing
    /**********************************************************************
     */

    protected final static int[] HEX_VALUES;
    static {
        HEX_VALUES = new int[256];
        Arrays.fill(HEX_VALUES, -1);
        for (int i = 0; i < 10; ++i) {
            HEX_VALUES['0'+i] = i;
        }
        for (int i = 0; i < 6; ++i) {
            HEX_VALUES['a'+i] = 10+i;
            HEX_VALUES['A'+i] = 10+i;
        }
    }

    // // // Accessors

    public static int hexValue(int digit) { return HEX_VALUES[digit & 0xFF]; }

    public static void appendQuoted(StringBuilder sb, String content)
    {
        int[] escCodes = OUTPUT_ESCAPES;
        int escCodeCount = escCodes.length;
        for (int i = 0, len = content.length(); i < len; ++i) {
            char c = content.charAt(i);
            // Chars above 127 and those with code 0 are copied unchanged.
            if (c >= escCodeCount || escCodes[c] == 0) {
                sb.append(c);
                continue;
            }
            sb.append('\\');
            int escCode = escCodes[c];
            if (escCode < 0) { // generic quoting, we do \\u00xx
                sb.append('u');
                sb.append('0');
                sb.append('0');
                // c is below 128, so c >> 4 is at most 7; 0x1F yields '1' and 'F' after the u00
                // prefix.
                sb.append(HEX_DIGITS[c >> 4]);
                sb.append(HEX_DIGITS[c & 0xF]);
            } else { // "named", i.e. prepend with slash
                // A tab has code 't', so it is written as backslash t.
                sb.append((char) escCode);
            }
        }
    }
    
    // // // Helper accessors

    public static char[] getHexDigits() { return HEX_DIGITS.clone(); }
    public static byte[] getHexBytes() { return HEX_BYTES.clone(); }

    /*
    /**********************************************************************
    /* Supporting classes; cache
    /**********************************************************************
     */

    static class EscapeCache
    {
        public final static EscapeCache INSTANCE = new EscapeCache();
        
        private int[][] cache;
        
        private EscapeCache() {
            // One slot per ASCII char, filled on first request.
            cache = new int[128][];
        }
        
        public int[] getEscapes(int ch) {
            int[] esc = cache[ch];
            if (esc == null) {
                esc = Arrays.copyOf(CharLookup.OUTPUT_ESCAPES, 128);
                // make sure the given char is escaped
                if (esc[ch] == 0) {
                    esc[ch] = -1;
                }
                cache[ch] = esc;
            }
            return esc;
        }
    }
}
