package com.zalrotix.softpos;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Builds the start-transaction exchange with the kernel: one 0x32 command carrying the
 * transaction parameters, answered by one 0x32 command once the transaction has ended. The
 * answer's sub-command is the end status and its data the record that TransactionCore reads
 * (one byte, a 7-byte BCD date, then TLV data).
 */
public final class ExchangeBuilder {

    public static final int COMMAND_CODE = 0x32;
    public static final CommandFactory FACTORY = StartCommand::new;

    private ExchangeBuilder() {
    }

    /**
     * Data layout: auth type, currency code (2 bytes BCD), currency exponent, amount, other
     * amount, total amount and tip amount (6 bytes BCD each, in minor units), mode, flags
     * (0x01 fallback, 0x02 skip receipt, 0x04 offline, 0x08 force online), channel id, then
     * the merchant data.
     */
    public static CommandExecutor<StartCommand, ExchangeResult> create(CommandDispatcher dispatcher,
            MainDispatcher transport, byte authType, String currencyCode, BigDecimal otherAmount,
            BigDecimal amount, BigDecimal totalAmount, BigDecimal tipAmount, byte mode, boolean fallback,
            boolean skipReceipt, boolean offline, boolean forceOnline, byte[] merchantData,
            Byte currencyExponent, byte channelId) {
        int exponent = currencyExponent == null ? 2 : currencyExponent;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(authType);
        out.write(BcdUtils.toBcd(currencyCode == null ? 0 : Integer.parseInt(currencyCode), 4), 0, 2);
        out.write(exponent);
        for (BigDecimal value : new BigDecimal[] {amount, otherAmount, totalAmount, tipAmount}) {
            BigDecimal minor = value == null ? BigDecimal.ZERO : value.setScale(exponent, RoundingMode.HALF_UP);
            long minorUnits = minor.movePointRight(exponent).toBigInteger().longValue();
            out.write(BcdUtils.toBcd((int) (minorUnits / 1000000L), 6), 0, 3);
            out.write(BcdUtils.toBcd((int) (minorUnits % 1000000L), 6), 0, 3);
        }
        out.write(mode);
        out.write((fallback ? 0x01 : 0) | (skipReceipt ? 0x02 : 0) | (offline ? 0x04 : 0) | (forceOnline ? 0x08 : 0));
        out.write(channelId);
        if (merchantData != null) {
            out.write(merchantData, 0, merchantData.length);
        }
        return new CommandExecutor<>(new StartCommand(out.toByteArray()), dispatcher, transport);
    }

    public static CommandExecutor<StartCommand, ExchangeResult> create(CommandDispatcher dispatcher,
            MainDispatcher transport, byte authType, String currencyCode, BigDecimal otherAmount,
            BigDecimal amount, BigDecimal totalAmount, BigDecimal tipAmount, byte mode, boolean fallback,
            boolean skipReceipt, boolean offline, boolean forceOnline, byte[] merchantData) {
        return create(dispatcher, transport, authType, currencyCode, otherAmount, amount, totalAmount,
                tipAmount, mode, fallback, skipReceipt, offline, forceOnline, merchantData, null, (byte) 0);
    }

    /** The start command, and the kernel's answer to it. */
    public static class StartCommand extends Command implements ResultSource<ExchangeResult> {

        private StartCommand(byte[] data) {
            super(COMMAND_CODE, null, data);
        }

        private StartCommand(CommandFrame frame) {
            super(frame);
            checkCommandValue(frame, COMMAND_CODE);
        }

        @Override
        public ExchangeResult getExecutionResult() {
            return new ExchangeResult(getSubCommandValue() == null ? 0 : getSubCommandValue(), getData());
        }

        @Override
        public String getCommandName() {
            return "StartTransaction";
        }
    }

    /** The kernel's end of transaction: its status and record. */
    public static class ExchangeResult {
        private final int status;
        private final byte[] data;

        public ExchangeResult(int status, byte[] data) {
            this.status = status;
            this.data = data;
        }

        public int getStatus() {
            return status;
        }

        public byte[] getData() {
            return data;
        }
    }
}
