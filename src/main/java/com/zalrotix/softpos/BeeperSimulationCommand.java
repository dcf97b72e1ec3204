/*
 * Wraps a received command frame as a beeper-simulation command and reads the first 16 data bytes
 * as four big-endian 32-bit words.
 */
package com.zalrotix.softpos;

public class BeeperSimulationCommand extends Command {
	public static final int DATA_LENGTH = 250;

	/**
	 * Creates instances from incoming frames, so the constructor can stay private and frames reach
	 * this type only through the factory.
	 */
	public static final CommandFactory FACTORY = new CommandFactory() {
		@Override
		public Command create(CommandFrame commandFrame) {
			return new BeeperSimulationCommand(commandFrame);
		}
	};

	private BeeperSimulationCommand(CommandFrame commandFrame) {
		super(commandFrame);
	}

	public int getWord0() {
		// The low three bytes are masked with 0xFF so negative bytes do not spread sign bits;
		// bytes 01 02 03 FF give 0x010203FF.
		return ((getData()[0] << 24) | ((getData()[1] & 0xFF) << 16) | ((getData()[2] & 0xFF) << 8) | (getData()[3] & 0xFF));
	}

	public int getWord1() {
		return ((getData()[4] << 24) | ((getData()[5] & 0xFF) << 16) | ((getData()[6] & 0xFF) << 8) | (getData()[7] & 0xFF));
	}

	public int getWord2() {
		return ((getData()[8] << 24) | ((getData()[9] & 0xFF) << 16) | ((getData()[10] & 0xFF) << 8) | (getData()[11] & 0xFF));
	}

	public int getWord3() {
		return ((getData()[12] << 24) | ((getData()[13] & 0xFF) << 16) | ((getData()[14] & 0xFF) << 8) | (getData()[15] & 0xFF));
	}

	@Override
	public String getCommandName() {
		return "BeeperSimulation";
	}

}
