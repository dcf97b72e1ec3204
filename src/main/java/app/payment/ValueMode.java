/*
 * Enum with two constants, DEFAULT and STRING, each with an empty body.
 */
package app.payment;

public enum ValueMode {

    DEFAULT {},
    STRING {};
}
