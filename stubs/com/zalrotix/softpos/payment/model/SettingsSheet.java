// Stand-in for the vendor kernel SDK's public API (not served by any registry): which sheet of
// the kernel's settings an EMV tag is read from or written to (KernelManager).
package com.zalrotix.softpos.payment.model;

public enum SettingsSheet {
    Terminal(0),
    Processing(1),
    Entry(2);

    private final byte sheet;

    SettingsSheet(int sheet) {
        this.sheet = (byte) sheet;
    }

    public byte getSheet() {
        return sheet;
    }
}
