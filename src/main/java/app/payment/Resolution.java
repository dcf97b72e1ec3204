/*
 * Dimensions subtype that only passes width and height on to Dimensions.
 */
package app.payment;

public class Resolution extends Dimensions {
    public Resolution(int width, int height) {
        super(width, height);
    }
}
