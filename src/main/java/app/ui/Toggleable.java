/*
 * Contract for objects that have an on/off state which can be flipped.
 */
package app.ui;

public interface Toggleable {

    boolean isActive();

    void toggle();
}
