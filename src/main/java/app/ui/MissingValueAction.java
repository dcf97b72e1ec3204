/*
 * Declares five constants with no fields or behavior of their own.
 */
package app.ui;

public enum MissingValueAction {
    SET,
    SKIP,
    FAIL,
    AS_EMPTY,
    DEFAULT
}
