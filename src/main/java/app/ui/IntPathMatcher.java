/*
 * Matches an int sequence of four or more values against a stored one. create copies the first
 * four values into fields and the rest into a tail array. matchesAny compares the length first,
 * then the four fixed values, then the tail. The single, pair and triple tests always return
 * false.
 */
package app.ui;

import java.util.Arrays;

public final class IntPathMatcher extends TokenBase {

    /**
     * Throws IllegalArgumentException when length is under 4. Only the first length entries are
     * read, so a longer array is allowed; for length 6, tail is a copy of entries 4 and 5.
     */
    public static IntPathMatcher create(String name, int hash, int[] segments, int length) {
        int seg0;
        int seg1;
        int seg2;
        int seg3;
        int[] tail;
        if (length < 4) {
            throw new IllegalArgumentException();
        }
        seg0 = segments[0];
        seg1 = segments[1];
        seg2 = segments[2];
        seg3 = segments[3];
        // tail stays null for exactly four values; matchesAny reads tail only when length equals
        // arity and is above 4, so it never reads the null.
        if (length - 4 > 0) {
            tail = Arrays.copyOfRange(segments, 4, length);
        } else {
            tail = null;
        }

        return new IntPathMatcher(name, hash, seg0, seg1, seg2, seg3, tail, length);
    }

    IntPathMatcher(String name, int hash, int seg0, int seg1, int seg2, int seg3, int[] tail, int arity) {
        super(name, hash);
        this.seg0 = seg0;
        this.seg1 = seg1;
        this.seg2 = seg2;
        this.seg3 = seg3;
        this.tail = tail;
        this.arity = arity;
    }

    @Override
    public boolean test(int value) {
        return false;
    }

    @Override
    public boolean matches(int a, int b) {
        return false;
    }

    @Override
    public boolean matchesAny(int[] values, int length) {
        boolean result;
        // Comparing length with arity first ensures the tail holds length minus 4 entries before
        // any index into it.
        if (length != this.arity) {
            result = false;
        } else if (values[0] != this.seg0) {
            result = false;
        } else if (values[1] != this.seg1) {
            result = false;
        } else if (values[2] != this.seg2) {
            result = false;
        } else if (values[3] != this.seg3) {
            result = false;
        } else {
            // Cases 8 down to 5 fall through so every tail segment is compared.
            switch (length) {
            // With exactly four values the four fixed comparisons above have already decided the
            // match.
            case 4:
                result = true;
                break;
            case 8:
                if (values[7] != this.tail[3]) {
                    result = false;
                    break;
                }
            case 7:
                if (values[6] != this.tail[2]) {
                    result = false;
                    break;
                }
            case 6:
                if (values[5] != this.tail[1]) {
                    result = false;
                    break;
                }
            case 5:
                result = values[4] == this.tail[0];
                break;
            // Lengths above 8 go through the loop in matchTail instead of the unrolled cases; for
            // length 10 it compares values[4] to values[9] with tail[0] to tail[5].
            default:
                result = this.matchTail(values);
            }
        }
        return result;
    }

    @Override
    public boolean matchesAll(int a, int b, int c) {
        return false;
    }

    private boolean matchTail(int[] values) {
        // matchesAny has already checked that values holds arity entries, so indexes up to arity
        // minus 1 are in range.
        int count = this.arity - 4;
        for (int i = 0; i < count; i++) {
            if (values[i + 4] != this.tail[i]) {
                return false;
            }
        }
        return true;
    }

    private final int seg0;
    private final int seg1;
    private final int seg2;

    private final int seg3;
    private final int[] tail;
    private final int arity;
}
