/*
 * Narrows Counter by redeclaring its activity checks and count accessor without change.
 */
package app.ui;

public interface Countable extends Counter {

    @Override
    boolean isActive();

    @Override
    boolean isActiveAt(int index);

    @Override
    int getCount();
}
