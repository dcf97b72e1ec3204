/*
 * Fixed build constants: a release build with debugging off, version code 1 and version name 1.0.
 */
package app.ui;

public final class BuildInfo {
    public static final int versionCode = 1;

    public static final boolean debug = false;
    public static final String flavor = "";

    public static final String buildType = "release";

    public static final String versionName = "1.0";

    public static final String libraryPackageName = "androidmads.library.qrgenearator";
}
