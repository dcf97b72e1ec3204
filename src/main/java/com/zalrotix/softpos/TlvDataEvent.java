/*
 * Event carrying parsed TLV items together with the raw bytes they came from; getHex renders the
 * raw bytes rather than the items.
 */
package com.zalrotix.softpos;

import com.zalrotix.utils.common.StringUtils;
import com.zalrotix.utils.tlv.TlvItem;

import java.util.List;

public class TlvDataEvent extends Event {

    private List<TlvItem> tlvItems;
    private byte[] raw;

    public TlvDataEvent(EventContext source, List<TlvItem> tlvItems, byte[] raw) {
        super(source);
        this.tlvItems = tlvItems;
        this.raw = raw;
    }

    public String getHex() {
        return StringUtils.convertBytesToHex(raw);
    }

    public List<TlvItem> getTlvItems() {
        return tlvItems;
    }
}
