/*
 * Holds one fixed style resource identifier in a nested holder that cannot be instantiated.
 */
package app.ui;

public final class AppIds {

  private AppIds() {
    // prevent instantiation
  }

  public static final class StyleIds {
    public static final int STYLE_ID = 2131951656;

    private StyleIds() {
      // prevent instantiation
    }
  }
}
