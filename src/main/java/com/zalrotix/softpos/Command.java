package com.zalrotix.softpos;

import com.zalrotix.utils.common.StringUtils;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/** Base command root */
public abstract class Command implements Serializable {
	/**
	 * Sub-command values used to mark success and failure responses.
	 */
	public static int SCMD_SUCCESS = 0x00;
	public static int SCMD_FAILURE = 0xFF;

	private final CommandFrame frame;

	public Command(int command, Integer subCommand, byte[] data) {
		frame = new CommandFrame(command, subCommand, data);
	}

	/**
	 * Keeps the given frame itself, so setData writes through to it.
	 */
	public Command(CommandFrame frame) {
		this.frame = frame;
	}

	/**
	 * Throws IllegalArgumentException on mismatch, e.g. a 0xE9 frame checked against 0xE2.
	 */
	public static void checkCommandValue(CommandFrame frame, int commandValue) {
		if (frame.getCode() != commandValue) {
			throw new IllegalArgumentException("Invalid command value");
		}
	}

	public final void setData(byte[] data) {
		frame.setData(data);
	}

	/** @return The command frame object representing the command */
	public final CommandFrame getCommandData() {
		return frame;
	}

	/** @return Command name */
	public abstract String getCommandName();

	/** @return Command code identifying Command */
	public final int getCommandValue() {
		return frame.getCode();
	}

	/** @return Command data as bytes */
	public final byte[] getData() {
		return frame.getData();
	}

	public final String getDataHex() {
		return getDataHex("");
	}

	/** @return Command data in HEX format */
	public final String getDataHex(String separator) {
		return StringUtils.convertBytesToHex(getData(), separator);
	}

	/** @return Command data as UTF-8 string, without a trailing zero byte */
	public final String getDataString() {
		byte[] data = frame.getData();

		// Empty data gives "". Only one trailing zero byte is dropped, so "AB\0" becomes "AB".
		if (data.length == 0) {
			return "";
		} else {
			if (data[data.length - 1] == 0) {
				return new String(data, 0, data.length - 1, StandardCharsets.UTF_8);
			} else {
				return new String(data, StandardCharsets.UTF_8);
			}
		}
	}

	/** @return Sub-command value as uppercase hexadecimal string, or "<null>" if there is none */
	public String getSubCommandName() {
		if (getSubCommandValue() != null) {
			// E.g. 0x8a gives "8A".
			return Integer.toHexString(getSubCommandValue()).toUpperCase();
		}
		return "<null>";
	}

	/** @return Command sub code identifying a subcommand */
	public final Integer getSubCommandValue() {
		return frame.getSubCode();
	}

	@Override
	public String toString() {
		// Prints like "DisplayTextRequest(0xE9, size=12)".
		return String.format("%s(0x%02X, size=%d)",
				getCommandName(),
				getCommandValue(),
				getData().length);
	}
}
