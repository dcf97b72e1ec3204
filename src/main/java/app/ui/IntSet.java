/*
 * Declares a set of ints answering membership, an active flag and a count.
 */
package app.ui;

public interface IntSet {
    boolean contains(int value);

    boolean isActive();

    int count();
}
