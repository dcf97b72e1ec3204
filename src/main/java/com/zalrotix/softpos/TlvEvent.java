/*
 * Event that carries a decoded list of TLV items together with the raw bytes they came from. The
 * second constructor carries an exception instead.
 */
package com.zalrotix.softpos;

import com.zalrotix.utils.common.StringUtils;
import com.zalrotix.utils.tlv.TlvItem;

import java.util.List;

public class TlvEvent extends Event {
    private List<TlvItem> tlvItems;
    private byte[] raw;

    public TlvEvent(EventContext source, List<TlvItem> tlvItems, byte[] raw) {
        super(source);
        this.tlvItems = tlvItems;
        this.raw = raw;
    }

    /**
     * Both the item list and the raw bytes stay null in this case.
     */
    public TlvEvent(EventContext source, Exception e) {
        super(source, e);
    }

    /**
     * Hex form of the original undecoded bytes.
     */
    public String getHex() {
        return StringUtils.convertBytesToHex(raw);
    }

    public List<TlvItem> getTlvItems() {
        return tlvItems;
    }

}
