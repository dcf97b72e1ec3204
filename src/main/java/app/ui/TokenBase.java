/*
 * Base for labeled tokens with a fixed hash. toString gives the label, equality is identity, and
 * subclasses implement int tests against include, require and exclude values.
 */
package app.ui;

public abstract class TokenBase {
    protected final String label;
    protected final int hash;

    protected TokenBase(String label, int hash) {
        this.label = label;
        this.hash = hash;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return label;
    }

    @Override
    public final int hashCode() {
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity only, so two tokens sharing label and hash are unequal.
        return obj == this;
    }

    public abstract boolean test(int value);

    public abstract boolean matches(int include, int exclude);

    public abstract boolean matchesAll(int include, int require, int exclude);

    public abstract boolean matchesAny(int[] values, int exclude);
}
