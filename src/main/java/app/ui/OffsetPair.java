/*
 * Adds nothing to IntPair: startX becomes first and startY second.
 */
package app.ui;

public class OffsetPair extends IntPair {

    public OffsetPair(int startX, int startY) {
        super(startX, startY);
    }
}
