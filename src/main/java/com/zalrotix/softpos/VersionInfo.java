/*
 * Reports the library version as a constant string built into the class.
 */
package com.zalrotix.softpos;

public class VersionInfo {

    public static String getVersion() {
        return "0.0.28";

    }

}
