/*
 * Holds fixed build settings as static constants: a debug flag set to false, package name,
 * version, build type, protection level and mode names.
 */
package com.zalrotix.softpos;

public final class AppConstants {
    public static final boolean debug = false;
    public static final String packageName = "com.zalrotix.softpos";
    public static final String emvNoPinUnprotected = "emvNoPinUnprotected";
    public static final String version = "0.0.28";
    public static final String noPin = "noPin";
    public static final String buildType = "release";
    public static final String protectionLevel = "unprotected";
    public static final String emv = "emv";
}
