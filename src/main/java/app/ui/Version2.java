/*
 * Gives the version string through one static call. The private constructor blocks instances.
 */
package app.ui;

public class Version2 {
  private Version2() {}

  public static String getVersion() {
    return io.jaegertracing.internal.u1d4e.ᐝ();
  }
}
