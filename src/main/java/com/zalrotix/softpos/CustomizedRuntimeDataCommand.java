/*
 * Wraps command 0x80, whose data is a TLV list. Incoming frames are built through FACTORY, and
 * fromTlvItems builds a success reply by concatenating the tag, length and value bytes of each
 * item. Readers split the data on tag 9F06: getRuntimeValue returns that item's value,
 * getOtherTlvItems returns the remaining items, and getKernel maps the sub-command byte to a
 * Kernel.
 */
package com.zalrotix.softpos;

import android.util.Log;

import com.zalrotix.administrative.Kernel;
import com.zalrotix.utils.common.StringUtils;
import com.zalrotix.utils.tlv.TlvException;
import com.zalrotix.utils.tlv.TlvItem;
import com.zalrotix.utils.tlv.TlvParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CustomizedRuntimeDataCommand extends Command {

	public static final int CMD_CODE = 0x80;

	private static final String TAG = CustomizedRuntimeDataCommand.class.getSimpleName();

	public static final CommandFactory FACTORY =
			CustomizedRuntimeDataCommand::new;

	private final byte[] runtimeTag = {(byte) 0x9f, (byte) 0x06};

	private CustomizedRuntimeDataCommand(CommandFrame rawCommand) {
		super(rawCommand);
	}

	private CustomizedRuntimeDataCommand(byte[] data) {
		super(CMD_CODE, Command.SCMD_SUCCESS, data);
	}

	public static Command fromTlvItems(List<TlvItem> items) {
		ByteArrayOutputStream response = new ByteArrayOutputStream();
		if (items != null) {
			for (TlvItem item : items) {
				try {
					response.write(item.getTag().getBytes());
					response.write(item.getLength().getBytes());
					response.write(item.getValue());
				} catch (IOException e) {
					// If a write fails, it is logged and the loop continues, so the reply can lack
					// items.
					Log.e(TAG, "getResponse: ", e);
				}
			}
		}
		// A null or empty list gives an empty data array.
		return new CustomizedRuntimeDataCommand(response.toByteArray());
	}

    public byte[] getRuntimeValue() {
		try {
			// The first item tagged 9F06 wins; a decode failure or no match returns an empty array
			// rather than null.
			List<TlvItem> items = TlvParser.decode(getData(), 0);
			for (TlvItem item : items) {
                if (Arrays.equals(item.getTag().getBytes(), runtimeTag)) {
					return item.getValue();
				}
			}
		} catch (TlvException e) {
			Log.i("TransactionAIDKernelIdCommand", "Failed to decode tlv value : " + StringUtils.convertBytesToHex(getData()));
		}
		return new byte[0];
	}
	
	public Kernel getKernel() {
        // The mask keeps the sub-command in 0..255 before it is narrowed to a byte.
        int subValue = getSubCommandValue() & 0xff;
		return Kernel.forId((byte) subValue);
	}
	
	@Override
	public String getCommandName() {
		return "CustomizedRuntimeData";
	}
	
	public List<TlvItem> getOtherTlvItems() {
		try {
			List<TlvItem> items = TlvParser.decode(getData(), 0);
			for (int i = 0; i < items.size(); i++) {
                if (Arrays.equals(items.get(i).getTag().getBytes(), runtimeTag)) {
					// Only the first 9F06 item is removed; if there is no 9F06 item or decoding
					// fails, the result is an empty list.
					items.remove(i);
					return items;
				}
			}
		} catch (TlvException e) {
			Log.i("TransactionAIDKernelIdCommand", "Failed to decode tlv value : " + StringUtils.convertBytesToHex(getData()));
		}
		return Collections.emptyList();
	}

}
