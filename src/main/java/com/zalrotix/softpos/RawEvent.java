/*
 * Event carrying the raw bytes it was created with and exposing them as a hex string.
 */
package com.zalrotix.softpos;

import com.zalrotix.utils.common.StringUtils;

public class RawEvent extends Event {
    private byte[] data;

    public RawEvent(EventContext source, byte[] data) {
        super(source);
        this.data = data;
    }

    public String getHex() {
        return StringUtils.convertBytesToHex(data);
    }
}
