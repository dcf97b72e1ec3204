/*
 * Matches exactly two ints against a stored first and second value, either as two arguments or as
 * a length-2 array; the single and triple tests always fail.
 */
package app.ui;

public final class PairPathMatcher extends TokenBase {

    @Override
    public boolean test(int value) {
        return false;
    }

    PairPathMatcher(String name, int hash, int first, int second) {
        super(name, hash);
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean matches(int a, int b) {
        return a == this.first && b == this.second;
    }

    @Override
    public boolean matchesAny(int[] values, int length) {
        boolean result;
        // Only length 2 passes. For example, with first 3 and second 7, {3, 7} matches, but {3, 7,
        // 0} with length 3 does not. Slots past length are never read.
        if (length == 2) {
            if (values[0] == this.first) {
                result = values[1] == this.second;
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public boolean matchesAll(int a, int b, int c) {
        return false;
    }

    private final int first;

    private final int second;
}
