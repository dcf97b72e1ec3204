/*
 * Handles amount requests, command 0xF5. Frames from the reader are parsed into two flags, and
 * create builds the reply holding two BCD amounts.
 */
package com.zalrotix.softpos;

import app.payment.LoggerFactory2;
import app.payment.Logger3;

import java.math.BigDecimal;

public class GetAmountRequestCommand extends Command {

	public static final int CMD_CODE = 0xf5;

	private static final Logger3 LOG = LoggerFactory2.getLogger(GetAmountRequestCommand.class);

	public static final CommandFactory FACTORY =
			GetAmountRequestCommand::new;

	private boolean firstFlag = false;
	private boolean secondFlag = false;

	public GetAmountRequestCommand(CommandFrame rawCommand) {
		super(rawCommand);
		
		checkCommandValue(rawCommand, CMD_CODE);
		
		// Data of any length other than 2 is logged, and both flags stay false.
		if (getData().length != 2) {
			LOG.logError("The GET_AMOUNT command expects 2 bytes data, ignoring it.");
			return;
		}
		
		// Bytes are signed, so only 0x01 to 0x7F read as true, and 0x80 and above read as false.
		firstFlag = getData()[0] > 0;
		secondFlag = getData()[1] > 0;
	}
	
	private GetAmountRequestCommand(BigDecimal amount1, BigDecimal amount2) {
		super(CMD_CODE, Command.SCMD_SUCCESS, null);
		
		// Twelve bytes hold two 6-byte fields; a null amount leaves its field as zeros.
		byte[] amounts = new byte[12];
		if (amount1 != null) {
			// Only the first 6 bytes of the toBcd result are copied into the field.
			byte[] amount1Data = BcdUtils.toBcd(amount1, 12);
			System.arraycopy(amount1Data, 0, amounts, 0, 6);
		}
		if (amount2 != null) {
			byte[] amount2Data = BcdUtils.toBcd(amount2, 12);
			System.arraycopy(amount2Data, 0, amounts, 6, 6);
		}
		
		setData(amounts);
	}
	
	public static Command create(BigDecimal amount1, BigDecimal amount2) {
		return new GetAmountRequestCommand(amount1, amount2);
	}

	public boolean isFirstFlag() {
		return firstFlag;
	}

	public boolean isSecondFlag() {
		return secondFlag;
	}

	@Override
	public String getCommandName() {
		return "GetAmountRequest";
	}
}
