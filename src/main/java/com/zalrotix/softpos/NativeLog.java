package com.zalrotix.softpos;

/** A log line from the native kernel, as the bytes it wrote (DispatcherManager.onNativeLog). */
public class NativeLog {

    private final byte[] data;

    public NativeLog(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
