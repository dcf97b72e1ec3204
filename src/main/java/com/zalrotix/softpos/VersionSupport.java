package com.zalrotix.softpos;

public class VersionSupport {

    /**
     * JVM method descriptor for a method with no arguments that returns byte[].
     */
    public static final String SIGNATURE = "()[B";

    private static byte[] loadDeviceId() {
        return DeviceIdStore.load();
    }
}
