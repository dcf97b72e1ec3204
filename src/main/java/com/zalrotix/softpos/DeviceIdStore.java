package com.zalrotix.softpos;

/** The device id that DeviceIdProvider collects, kept for the native kernel (VersionSupport). */
public final class DeviceIdStore {

    private static volatile byte[] deviceId;

    private DeviceIdStore() {
    }

    public static void store(byte[] id) {
        deviceId = id;
    }

    public static byte[] load() {
        return deviceId;
    }
}
