package app.payment;

public final class MathUtil {


    /**
     * Divides {@code numerator} by {@code denominator} using integer division.
     */
    public static int divide(int numerator, int denominator) {
        return numerator / denominator;
    }

    /**
     * Returns the remainder of {@code numerator} divided by {@code denominator}.
     */
    public static int remainder(int numerator, int denominator) {
        return numerator % denominator;
    }

    /**
     * Computes a ring buffer index.
     * Formel: (numerator + total - 1) % total
     */
    public static int ringIndex(int numerator, int total) {
        return (numerator + total - 1) % total;
    }


    /**
     * Calculates {@code value * factor + addend}.
     */
    public static int multiplyAdd(int value, int addend, int factor) {
        return value * factor + addend;
    }
}
