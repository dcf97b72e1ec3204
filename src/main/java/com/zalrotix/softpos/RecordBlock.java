/*
 * Parses a raw record laid out as a 4-byte header, a type byte, a length byte and exactly that
 * many data bytes. Buffers shorter than 6 bytes, or of any other total size, are rejected.
 */
package com.zalrotix.softpos;

import java.io.IOException;
import java.util.Arrays;

public class RecordBlock {

	private byte[] data;
	private byte[] header;
	private byte type;
	private byte recordLen;

	public RecordBlock(byte[] raw) throws IOException {
		if(raw.length < 6){
			throw new IOException("Buffer received not enougth : "+raw.length);
		}

		header = Arrays.copyOfRange(raw, 0, 4);
		type = raw[4]; 
		recordLen = raw[5];

		// A length byte of 5 requires raw to be exactly 11 bytes long.
		if(raw.length != (recordLen + 6)){
			throw new IOException("Buffer received not corresponding : "+raw.length+"recordLen : "+recordLen);
		}
		data = Arrays.copyOfRange(raw, 6, raw.length);
		

	}
	
	
	public byte[] getHeader() {
		return header;
	}

	public byte[] getData() {
		return data;
	}

	public byte getType() {
		return type;
	}

	public byte getRecordLen() {
		return recordLen;
	}


	

}
