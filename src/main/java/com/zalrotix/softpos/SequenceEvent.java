package com.zalrotix.softpos;

import com.zalrotix.utils.tlv.TlvException;
import com.zalrotix.utils.tlv.TlvItem;
import com.zalrotix.utils.tlv.TlvParser;

import java.util.Date;
import java.util.List;

/**
 * An event whose TLV payload is decoded into a tree. items stays null if decoding fails twice or
 * the error constructor is used.
 */
public class SequenceEvent extends Event {
	private List<TlvItem> items;
	private Date date;
	private int code;
	private byte[] rawData;
	private Byte flag;

	public SequenceEvent(EventContext source, int code, Date date, Byte flag, byte[] data) {
		super(source);
		this.code = code;
		this.date = date;
		this.flag = flag;
		this.rawData = data;

		// Decode the TLV data to a tree
		try {
			items = TlvParser.decode(this.rawData, 0);
		} catch (TlvException e1) {
			e1.printStackTrace();
			// Wrap the raw data in a D5 tag with a two-byte length and retry
			byte[] newData = new byte[this.rawData.length + 4];
			// 0x82 means two length bytes follow, big-endian. For example, 300 data bytes give D5
			// 82 01 2C.
			newData[0] = (byte)0xD5;
			newData[1] = (byte)0x82;
			newData[2] = (byte)((this.rawData.length >> 8) & 0xFF);
			newData[3] = (byte)(this.rawData.length & 0xFF);
			System.arraycopy(this.rawData, 0, newData, 4, this.rawData.length);
			try {
				items = TlvParser.decode(newData, 0);
			} catch (TlvException e2) {
				// If the wrapped data also fails to decode, items stays null.
				e2.printStackTrace();
			}
		}
	}

	/**
	 * Error events carry no code, date, flag or data.
	 */
	public SequenceEvent(EventContext source, Exception e) {
		super(source, e);
	}

	public Date getDate() {
		return date;
	}

	public int getCode() {
		return code;
	}

	public byte[] getRawData() {
		return rawData;
	}

	public Byte getFlag() {
		return flag;
	}

	public List<TlvItem> getItems() {
		return items;
	}

}
