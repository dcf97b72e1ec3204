/*
 * Wraps a block of raw bytes as an event, decodes it into TLV items at construction, and sends a
 * list of APDUs out through the event context.
 */
package com.zalrotix.softpos;

import com.zalrotix.utils.common.StringUtils;
import com.zalrotix.utils.tlv.TlvException;
import com.zalrotix.utils.tlv.TlvItem;
import com.zalrotix.utils.tlv.TlvParser;

import java.io.IOException;
import java.util.List;

public class TlvCommand extends Event {

    private byte[] data;
    private List<byte[]> apduList;
    private List<TlvItem> tlvItems;


    public TlvCommand(EventContext source, byte[] data) {
        super(source);

        this.data = data;
        // If decoding throws, only the stack trace is printed and tlvItems stays null, so
        // getTlvItems then returns null.
        try {
            tlvItems = TlvParser.decode(getData(), 0);
        } catch (TlvException e) {
            e.printStackTrace();
        }
    }

    public void setApduList(List<byte[]> apduList) throws IOException {
        this.apduList = apduList;

        for (int i = 0; i < apduList.size(); i++) {
            // Each APDU is sent with a 1-based index and the total count; for three APDUs that
            // gives (1,3), (2,3), (3,3). An IOException stops the loop, leaving later APDUs
            // unsent.
            getContext().send(DekDetCommand.create(i + 1, apduList.size(), apduList.get(i)));
        }
    }

    public String getDataHex() {
        return StringUtils.convertBytesToHex(data);
    }

    public byte[] getData() {
        return data;
    }

    public List<byte[]> getApduList() {
        return apduList;
    }

    public List<TlvItem> getTlvItems() {
        return tlvItems;
    }
}
