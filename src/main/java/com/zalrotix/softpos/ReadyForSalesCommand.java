/*
 * Builds the command with code 0x30, whose payload is a fixed sequence: a currency byte, a BCD
 * country code, four BCD numeric fields, the transaction type, a flags byte, a 20-byte reserved
 * area and, in the longer form, two trailing bytes. The create overloads wrap a new command and
 * the two dispatchers in a CommandExecutor. FACTORY rebuilds a command from a received frame.
 * getExecutionResult turns the command's frame into a Response that holds the frame's subcode as
 * status and its data bytes.
 */
package com.zalrotix.softpos;

import com.zalrotix.transaction.TransactionType;
import com.zalrotix.utils.tlv.TlvException;
import com.google.common.base.Strings;

import java.math.BigDecimal;
import java.nio.ByteBuffer;

public class ReadyForSalesCommand extends Command implements ResultSource<ReadyForSalesCommand.Response>{

	public static final int COMMAND_CODE = 0x30;

	/**
	 * Goes through the frame constructor, so the incoming frame's command code is checked against
	 * COMMAND_CODE.
	 */
	public static final CommandFactory FACTORY = new CommandFactory() {

		/** {@inheritDoc} */
		@Override
		public Command create(CommandFrame frame) {
			return new ReadyForSalesCommand(frame);
		}
	};

	@Deprecated
	private ReadyForSalesCommand(byte currency, String country, BigDecimal acquirerId, BigDecimal merchantId,
			BigDecimal terminalId, BigDecimal supportedLanguages, byte transactionType, boolean power, boolean con,
			boolean sec, boolean nfc, byte[] reserved) {
		super(COMMAND_CODE, null, null);
		byte control = 0;
		byte[] acquirerIdBcd = toAmountBcd(acquirerId);
		byte[] merchantIdBcd = toAmountBcd(merchantId);
		byte[] terminalIdBcd = toAmountBcd(terminalId);
		byte[] supportedLanguagesBcd = toAmountBcd(supportedLanguages);
		byte[] countryBcd = codeToBcd(country);
		byte[] reservedField = new byte[20];

		// Flag bits are power 0x01, con 0x02 and sec 0x04, while 0x08 is set when nfc is false;
		// power and sec true with nfc false gives 0x0D.
		if (power) {
			control |= 0x01;
		}

		if (con) {
			control |= 0x02;
		}

		if (sec) {
			control |= 0x04;
		}

		if (!nfc) {
			control |= 0x08;
		}

		// The fields add up to 49 bytes when each amount is 6 bytes and the country 2, as the
		// filler arrays are, so the last byte of this 50-byte payload stays zero.
		ByteBuffer buf = ByteBuffer.allocate(50);
		buf.put(currency);
		buf.put(countryBcd);
		buf.put(acquirerIdBcd);
		buf.put(merchantIdBcd);
		buf.put(terminalIdBcd);
		buf.put(supportedLanguagesBcd);
		buf.put(transactionType);
		buf.put(control);
		// reserved is zero-padded to 20 bytes; an array longer than 20 throws
		// IndexOutOfBoundsException and null throws NullPointerException.
		System.arraycopy(reserved, 0, reservedField, 0, reserved.length);
		buf.put(reservedField);

		setData(buf.array());
	}

	/**
	 * Same layout and flag bits as the 12-argument form, with hsCode and hsDevice appended; 49
	 * field bytes plus these 2 fill the 51-byte buffer exactly.
	 */
	private ReadyForSalesCommand(byte currency, String country, BigDecimal acquirerId, BigDecimal merchantId,
			BigDecimal terminalId, BigDecimal supportedLanguages, byte transactionType, boolean power, boolean con,
			boolean sec, boolean nfc, byte[] reserved, byte hsCode, byte hsDevice) {
		super(COMMAND_CODE, null, null);
		byte[] acquirerIdBcd = toAmountBcd(acquirerId);
		byte[] merchantIdBcd = toAmountBcd(merchantId);
		byte[] terminalIdBcd = toAmountBcd(terminalId);
		byte[] supportedLanguagesBcd = toAmountBcd(supportedLanguages);
		byte[] countryBcd = codeToBcd(country);
		byte[] reservedField = new byte[20];
		byte control = 0;

		control = power ? (byte) (control | 0x01) : control;
		control = con ? (byte) (control | 0x02) : control;
		control = sec ? (byte) (control | 0x04) : control;
		control = nfc ? control : (byte) (control | 0x08);

		ByteBuffer buf = ByteBuffer.allocate(51);
		buf.put(currency);
		buf.put(countryBcd);
		buf.put(acquirerIdBcd);
		buf.put(merchantIdBcd);
		buf.put(terminalIdBcd);
		buf.put(supportedLanguagesBcd);
		buf.put(transactionType);
		buf.put(control);
		System.arraycopy(reserved, 0, reservedField, 0, reserved.length);
		buf.put(reservedField);
		buf.put(hsCode);
		buf.put(hsDevice);

		setData(buf.array());
	}

	private ReadyForSalesCommand(CommandFrame frame) {
		super(frame);
		checkCommandValue(frame, COMMAND_CODE);
	}

	private static byte typeToByte(TransactionType type) {
		return type != null ? (byte) type.getValue() : (byte) 0xFF;
	}

	private static byte codeToByte(String code) {
		if (code != null) {
			if (code.isEmpty()) {
				return (byte) 0xEE;
			} else {
				return code.getBytes()[0];
			}
		} else {
			return (byte) 0xFF;
		}
	}

	/**
	 * Builds through the deprecated constructor, so the payload has no hsCode or hsDevice bytes.
	 */
	public static CommandExecutor<ReadyForSalesCommand, Response> create(CommandDispatcher connection,
			MainDispatcher session,byte currency, String country, BigDecimal acquirerId, BigDecimal merchantId,
			BigDecimal terminalId, BigDecimal supportedLanguages, byte transactionType, boolean power, boolean con,
			boolean sec, boolean nfc, byte[] reserved) {
		return new CommandExecutor<>(new ReadyForSalesCommand(currency, country, acquirerId, merchantId, terminalId,
				supportedLanguages, transactionType, power, con, sec, nfc, reserved), connection,session);
	}

	public static CommandExecutor<ReadyForSalesCommand, Response> create(CommandDispatcher connection,
			MainDispatcher session, byte currency, String country, BigDecimal acquirerId, BigDecimal merchantId,
			BigDecimal terminalId, BigDecimal supportedLanguages, byte transactionType, boolean power, boolean con,
			boolean sec, boolean nfc, byte[] reserved, byte hsCode, byte hsDevice) {
		ReadyForSalesCommand command = new ReadyForSalesCommand(currency, country, acquirerId, merchantId, terminalId,
				supportedLanguages, transactionType, power, con, sec, nfc, reserved, hsCode, hsDevice);
		return new CommandExecutor<>(command, connection,session);
	}

	/**
	 * Null becomes six 0xFF bytes and a negative value six 0xEE bytes; other values go to BcdUtils
	 * as 12 digits.
	 */
	private static byte[] toAmountBcd(BigDecimal amount) {
		if (amount == null) {
			return new byte[] { (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF };
		}
		if (amount.compareTo(BigDecimal.ZERO) < 0) {
			return new byte[] { (byte) 0xEE, (byte) 0xEE, (byte) 0xEE, (byte) 0xEE, (byte) 0xEE, (byte) 0xEE };
		}
		return BcdUtils.toBcd(amount, 12);
	}

	/**
	 * Null becomes 0xFF 0xFF and an empty string 0xEE 0xEE; other codes are left-padded with '0'
	 * to four characters, so "56" becomes "0056", while longer codes pass through unchanged.
	 */
	private static byte[] codeToBcd(String code) {
		if (code != null) {
			if (code.isEmpty()) {
				return new byte[] { (byte) 0xEE, (byte) 0xEE };
			} else {
				return BcdUtils.toBcd(Strings.padStart(code, 4, '0'));
			}
		} else {
			return new byte[] { (byte) 0xFF, (byte) 0xFF };
		}
	}

	private static byte[] toOptionalAmount(BigDecimal amount) {
		if (amount == null) {
			return null;
		}
		if (amount.compareTo(BigDecimal.ZERO) < 0) {
			return new byte[] {};
		}
		return BcdUtils.toBcd(amount, 12);
	}

	private static byte[] optionalCodeToBcd(String code) {
		if (code != null) {
			if (code.isEmpty()) {
				return new byte[] {};
			} else {
				return BcdUtils.toBcd(Strings.padStart(code, 4, '0'));
			}
		}
		return null;
	}

	public Response getResponse() throws Exception {
		return new Response(getCommandData());
	}

	/**
	 * Takes status from the frame's subcode and data from its payload, both read once at
	 * construction.
	 */
	public static class Response {

		private final Integer status;
		private final byte[] data;

		private Response(CommandFrame frame) throws TlvException {
			frame.getData();
			this.status = frame.getSubCode();
			this.data = frame.getData();
		}

		public byte[] getData() throws TlvException {
			return data;
		}

		public Integer getStatus() {
			return status;
		}

	}

	/** {@inheritDoc} */
	@Override
	public String getCommandName() {
		return "ReadyForSales";
	}

	@Override
	public Response getExecutionResult() throws Exception {
		return getResponse();
	}
}
