/*
 * Reads a 0xF8 display request from the reader: data byte 0 holds the LED bits, bytes 2 and 3 hold
 * the off and on durations, and byte 4 holds the repeat count.
 */
package com.zalrotix.softpos;

public class DisplayLedRequestCommand extends Command {
	
	public static final int CMD_CODE = 0xf8;
	public static final int SUB_TYPE_LED = 0x01;

	public static final CommandFactory FACTORY =
			DisplayLedRequestCommand::new;
	
	private DisplayLedRequestCommand(CommandFrame rawCommand) {
		super(rawCommand);
	}
	
	public int getDurationOn() {
		// The byte is scaled by 100; bytes are signed, so 0x80 and above give negative durations.
		return getData()[3] * 100;
	}
	
	public int getDurationOff() {
		return getData()[2] * 100;
	}
	
	public boolean[] getLedStates() {
		boolean[] states = new boolean[4];
		byte value = getData()[0];
		for (int i = 0; i < states.length; i++) {
			// Bit i of byte 0 sets LED i for bits 0 to 3; a value of 0x05 gives on, off, on, off.
			states[i] = (value & (0x01 << i)) != 0;
		}
		return states;
	}
	
	@Override
	public String getCommandName() {
		return "DisplayLedRequest";
	}

	public boolean isSubTypeLed() {
		return getSubCommandValue() == SUB_TYPE_LED;
	}

	public int getRepeatCount() {
		return getData()[4];
	}
}
