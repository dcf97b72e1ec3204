/*
 * Matches a sequence of exactly one int equal to the stored code; the pair form also needs a zero
 * second value, and the triple form always fails.
 */
package app.ui;

public final class EmptyPathMatcher extends TokenBase {

    @Override
    public boolean test(int value) {
        return value == this.code;
    }

    @Override
    public boolean matches(int a, int b) {
        // For example, with code 5, (5, 0) matches but (5, 1) does not.
        return a == this.code && b == 0;
    }

    @Override
    public boolean matchesAny(int[] values, int length) {
        boolean result;
        // Any length other than 1 fails without reading the array, and array slots past the first
        // are ignored.
        if (length == 1) {
            result = values[0] == this.code;
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public boolean matchesAll(int a, int b, int c) {
        return false;
    }

    public static EmptyPathMatcher getInstance() {
        return EmptyPathMatcher.EMPTY;
    }

    EmptyPathMatcher(String s, int hash, int c) {
        super(s, hash);
        this.code = c;
    }

    private final int code;

    /**
     * Built once when the class loads and returned by getInstance.
     */
    private static final EmptyPathMatcher EMPTY = new EmptyPathMatcher("", 0, 0);
}
