/*
 * Holds one shared int constant, NONE, equal to zero.
 */
package app.ui;

public class LogoutConstants {

    public static final int NONE = 0;
}
