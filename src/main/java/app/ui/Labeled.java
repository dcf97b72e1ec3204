/*
 * Exposes a single text label for an object that has one.
 */
package app.ui;

public interface Labeled {

    String getLabel();
}
