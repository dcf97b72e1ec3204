/*
 * Adds nothing to IntPair: width becomes first and height second.
 */
package app.ui;

public class SizedPair extends IntPair {

    public SizedPair(int width, int height) {
        super(width, height);
    }
}
