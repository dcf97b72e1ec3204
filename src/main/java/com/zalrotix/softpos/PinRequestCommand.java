/*
 * Builds and wraps PinRequest commands of code 0xEB. Received frames are checked for that code,
 * and the factory methods create outgoing commands for sub-commands 0x8A, 0x89 and 0x8C.
 */
package com.zalrotix.softpos;

public class PinRequestCommand extends Command {
	public static final int COMMAND_CODE = 0xEB;

	public static final int SUB_CMD_138 = 0x8A;
	public static final int SUB_CMD_137 = 0x89;
	public static final int SUB_CMD_140 = 0x8C;

	private PinRequestCommand(CommandFrame frame) {
		super(frame);

		checkCommandValue(frame, COMMAND_CODE);
	}

	private PinRequestCommand(int subCommand, byte[] data) {
		super(COMMAND_CODE, subCommand, data);
	}

	public static final CommandFactory FACTORY = PinRequestCommand::new;

	public static Command createSub140() {
		return new PinRequestCommand(SUB_CMD_140, null);
	}

	public static Command createSub137(String pan) {
		// The PAN becomes bytes in the platform default charset; only this sub-command carries
		// data, and the other two pass null.
		return new PinRequestCommand(SUB_CMD_137, pan.getBytes());
	}

	public static Command createSub138() {
		return new PinRequestCommand(SUB_CMD_138, null);
	}

	@Override
	public String getCommandName() {
		return "PinRequest";
	}
}
