/*
 * Builds info queries, command 0x50, with sub-commands 0x10 for config, 0x11 for status, 0x12 for
 * serial, 0x13 for version and 0x20 for setting a flag. Each static method wraps its command in a
 * CommandExecutor that expects a success sub-command in the reply. getExecutionResult hands back
 * the reply data. FACTORY builds incoming frames after checking their command code.
 */
package com.zalrotix.softpos;

public class InfoCommand extends Command implements ResultSource<byte[]> {
	
	public static final int CMD_CODE = 0x50;

	private static final int SUB_CMD_16 = 0x10;
	private static final int SUB_CMD_17 = 0x11;
	private static final int SUB_CMD_18 = 0x12;
	private static final int SUB_CMD_19 = 0x13;
	private static final int SUB_CMD_32 = 0x20;

	public static final CommandFactory FACTORY =
			InfoCommand::new;
	
	private InfoCommand(int subCommand) {
		// Query commands carry an empty data array rather than null.
		super(CMD_CODE, Integer.valueOf(subCommand), new byte[0]);
	}

	private InfoCommand(int subCommand, byte[] data) {
		// This constructor always uses sub-command 0x20, whatever subCommand is passed; setFlag is
		// its only caller.
		super(CMD_CODE, Integer.valueOf(SUB_CMD_32), data);
	}

	private InfoCommand(CommandFrame rawCommand) {
		super(rawCommand);
		// The frame's command code is checked against 0x50.
		Command.checkCommandValue(rawCommand, CMD_CODE);
	}
	
	public static CommandExecutor<InfoCommand,byte[]> readVersion(CommandDispatcher dispatcher, MainDispatcher callback) {
		InfoCommand command = new InfoCommand(SUB_CMD_19);
		return new CommandExecutor<>(command, dispatcher, callback)
				.expectSubCommand(SCMD_SUCCESS);
	}

	public static CommandExecutor<InfoCommand,byte[]> setFlag(CommandDispatcher dispatcher, MainDispatcher callback, byte flag, boolean value) {
		// The payload is the flag byte followed by 1 for true or 0 for false, so setFlag with flag
		// x and true sends {x, 0x01}.
		byte[] data = new byte[] { flag, (byte) (value ? (byte) 1 : (byte) 0) };
		InfoCommand command = new InfoCommand(SUB_CMD_32, data);
		return new CommandExecutor<>(command, dispatcher, callback)
				.expectSubCommand(SCMD_SUCCESS);
	}
	
	public static CommandExecutor<InfoCommand,byte[]> readSerial(CommandDispatcher dispatcher, MainDispatcher callback) {
		InfoCommand command = new InfoCommand(SUB_CMD_18);
		return new CommandExecutor<>(command, dispatcher, callback)
				.expectSubCommand(SCMD_SUCCESS);
	}
	
	public static CommandExecutor<InfoCommand,byte[]> readStatus(CommandDispatcher dispatcher, MainDispatcher callback) {
		InfoCommand command = new InfoCommand(SUB_CMD_17);
		return new CommandExecutor<>(command, dispatcher, callback)
				.expectSubCommand(SCMD_SUCCESS);
	}
	
	public static CommandExecutor<InfoCommand, byte[]> readConfig(CommandDispatcher dispatcher, MainDispatcher callback) {
		InfoCommand command = new InfoCommand(SUB_CMD_16);
		return new CommandExecutor<>(command, dispatcher, callback)
				.expectSubCommand(SCMD_SUCCESS);
	}
	
	@Override
	public String getCommandName() {
		return "Info";
	}

	@Override
	public byte[] getExecutionResult() {
		return getData();
	}
}
