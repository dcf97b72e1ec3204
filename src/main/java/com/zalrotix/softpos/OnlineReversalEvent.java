/*
 * Event for an online reversal: either an error, with the data and items left null, or the
 * reversal's raw bytes together with a TLV item list.
 */
package com.zalrotix.softpos;

import com.zalrotix.utils.tlv.TlvItem;

import java.util.List;

public class OnlineReversalEvent extends Event {

	private byte[] data;
	private List<TlvItem> tlvItems;

	public OnlineReversalEvent(EventContext context, Exception error) {
		super(context, error);
	}

	public OnlineReversalEvent(EventContext context, byte[] data, List<TlvItem> tlvItems) {
		super(context);
		this.data = data;
		this.tlvItems = tlvItems;
	}
	
	public byte[] getData() {
		return data;
	}

	public List<TlvItem> getTlvItems() {
		return tlvItems;
	}
}
