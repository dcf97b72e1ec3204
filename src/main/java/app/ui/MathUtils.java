package app.ui;

public final class MathUtils {

  /**
   * Throws ArithmeticException when b is zero. Truncates toward zero, so divide(-7, 2) is -3.
   */
  public static int divide(int a, int b) {
    return a / b;
  }

  /**
   * The sign follows a: remainder(-7, 2) is -1.
   */
  public static int remainder(int a, int b) {
    return a % b;
  }

  /**
   * Returns the index before i, wrapping around to the end of a range of the given length.
   */
  public static int wrapIndex(int i, int length) {
    // i = 0 with length = 5 gives 4. length must be positive, and a negative i can give a negative
    // result.
    return (i + length - 1) % length;
  }

  public static int linearIndex(int base, int offset, int multiplier) {
    // base 2, multiplier 10, offset 3 gives 23. Overflow wraps silently.
    return (base * multiplier + offset);
  }
}
