/*
 * Escapes U+2028 and U+2029 as text sequences and keeps the code table from
 * EscapeMode.copyEscapes(), all through one shared instance.
 */
package app.ui;

/**
 * Escape mode that replaces the Unicode line and paragraph separators with escape sequences.
 */
public class LineSeparatorEscaper extends EscapeMode {
    private static final long version = 1L;
    private static final int[] escapeTable = EscapeMode.copyEscapes();
    /**
     * Each holds the six-character text of a backslash, u and four hex digits, not the separator
     * itself.
     */
    private static final CachedString lineSeparator = new CachedString("\\u2028");
    private static final CachedString paragraphSeparator = new CachedString("\\u2029");
    private static final LineSeparatorEscaper instance = new LineSeparatorEscaper();

    /**
     * Returns the shared instance.
     */
    public static LineSeparatorEscaper getInstance() {
        return instance;
    }

    @Override
    public int[] getEscapeCodes() {
        // Hands out the shared array, so writes by a caller affect every use.
        return escapeTable;
    }

    @Override
    public TextEncoder getEscape(int codePoint) {
        switch (codePoint) {
            case 8232:
                return lineSeparator;
            case 8233:
                return paragraphSeparator;
            default:
                // Other code points get no replacement here.
                return null;
        }
    }
}
