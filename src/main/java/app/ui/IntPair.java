/*
 * Immutable holder of two ints set once by the constructor; the pair classes in this package
 * extend it.
 */
package app.ui;

public class IntPair {
    private final int first;

    private final int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }
}
