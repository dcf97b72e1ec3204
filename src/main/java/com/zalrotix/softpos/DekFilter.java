package com.zalrotix.softpos;

/** Data encryption keys as the kernel's side-channel command takes them (0xD3). */
public final class DekFilter {

    private DekFilter() {
    }

    /** One data encryption key value kept for the kernel. */
    public static class FilteredDek {

        private final byte[] value;

        public FilteredDek(byte[] value) {
            this.value = value;
        }

        public byte[] getValue() {
            return value;
        }
    }
}
