package com.zalrotix.softpos;

/** A DUKPT key serial number, as the kernel's crypto commands carry it. */
public class Ksn {

    private final byte[] data;

    public Ksn(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public int getLength() {
        return data.length;
    }
}
