/*
 * Drives one payment exchange: it stores the settings, turns commands from the dispatcher into
 * events, and reports how the exchange ended. start registers one handler per command class, emits
 * a StartEvent, then builds and starts an exchange from the stored settings, so setters only take
 * effect if they are called first. Each handler wraps its command in an event, appends it to the
 * events list and passes it to every listener. The result and error callbacks remove the handlers
 * and send listeners a Completion. The size of the events list serves as the sequence number
 * handed out through EventContext.
 */
package com.zalrotix.softpos;

import com.zalrotix.utils.common.StringUtils;
import com.zalrotix.utils.tlv.TlvException;
import com.zalrotix.utils.tlv.TlvItem;
import com.zalrotix.utils.tlv.TlvParser;
import com.neovisionaries.i18n.CurrencyCode;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class TransactionCore implements EventContext {

    /**
     * Handlers are kept in fields so that the objects given to addListener are the same ones later
     * given to removeListener.
     */
    private final AsyncOperation.ResultCallback<ExchangeBuilder.ExchangeResult> resultCallback = this::onExchangeCompleted;
    private final ValueReceiver<OnlineRequestCommand> onlineRequestHandler = this::onOnlineRequest;
    private final ValueReceiver<OutcomeParameterCommand> outcomeHandler = this::onOutcome;
    private final ValueReceiver<ReceiptDataCommand> stringHandler = this::onStringResponse;
    private final ValueReceiver<GetAmountRequestCommand> amountHandler = this::onAmountRequest;
    private final ValueReceiver<DekDetCommand> dekHandler = this::onDek;
    private final ValueReceiver<GetPutData> dataHandler = this::onDataResponse;
    private final ValueReceiver<DataStorageExtendedLoggingCommand> dataStorageHandler = this::onDataStorage;
    private ValueReceiver<NotifyKernelIdCommand> keyHandler = this::onKeyEvent;
    /**
     * Incoming commands arrive through the dispatcher; outgoing ones go out through transport.
     */
    private final CommandDispatcher dispatcher;
    private final MainDispatcher transport;
    /**
     * Only non-timeout errors are stored here. A SequenceEvent built after a decode failure
     * carries this value, which is null if no such error occurred.
     */
    private Exception lastError = null;
    /**
     * Every event this session creates, in order, including those from addTlvListCommand,
     * addTlvResponse and addRawBytes, which listeners never receive.
     */
    private final List<Event> events = new LinkedList<>();
    private final List<EventListener> listeners = new LinkedList<>();


    /**
     * The settings from here to skipReceipt are read when start or startLegacy builds the
     * exchange, so they must be set before either call.
     */
    private boolean offline;
    private boolean forceOnline;
    private byte authType;
    private String currencyCode;
    private BigDecimal amount;
    private BigDecimal totalAmount;
    private BigDecimal otherAmount;
    private BigDecimal tipAmount;
    private byte mode;
    private boolean fallback;
    private byte[] merchantData;
    private Byte currencyExponent;
    private boolean skipReceipt;

    /**
     * Filled only by setCurrencyCode, and only when the string is a known numeric currency code.
     */
    private Currency currency;
    /**
     * Taken from the kernel id of each NotifyKernelIdCommand; it is null before the first one
     * arrives.
     */
    private Byte keyId;
    /**
     * Passed on by start only; startLegacy leaves it out.
     */
    private byte channelId;

    /**
     * Does not subscribe to the dispatcher; that happens in start.
     */
    public TransactionCore(CommandDispatcher dispatcher, MainDispatcher transport) {
        this.dispatcher = dispatcher;
        this.transport = transport;
    }

    /**
     * Eight subscriptions, one per command class; unregisterHandlers removes the same eight
     * handler objects.
     */
    private void registerHandlers() {
        dispatcher.addListener(OutcomeParameterCommand.class, outcomeHandler);
        dispatcher.addListener(ReceiptDataCommand.class, stringHandler);
        dispatcher.addListener(OnlineRequestCommand.class, onlineRequestHandler);
        dispatcher.addListener(NotifyKernelIdCommand.class, keyHandler);
        dispatcher.addListener(GetAmountRequestCommand.class, amountHandler);
        dispatcher.addListener(DekDetCommand.class, dekHandler);
        dispatcher.addListener(GetPutData.class, dataHandler);
        dispatcher.addListener(DataStorageExtendedLoggingCommand.class, dataStorageHandler);
    }

    /**
     * Only sends a cancel command; handlers stay registered and no listener is told here.
     */
    public void stop() throws IOException {
        transport.send(CancelTransactionCommand.create());
    }

    public void setChannelId(byte channelId) {
        this.channelId = channelId;
    }

    private void onAmountRequest(GetAmountRequestCommand amountRequest) {
        AmountCommand amountCommand = new AmountCommand(this, amountRequest.isFirstFlag(), amountRequest.isSecondFlag());

        events.add(amountCommand);
        for (EventListener listener : listeners) {
            listener.handle(amountCommand);
        }
    }

    /**
     * A TLV decode failure still produces an OutcomeEvent, carrying the exception, so listeners
     * always receive an outcome.
     */
    private void onOutcome(OutcomeParameterCommand response) {
        // The outcome is read before the TLVs are decoded, so an event built after a decode
        // failure still has its outcome.
        OutcomeEvent.Outcome outcome = OutcomeEvent.Outcome.fromCommand(response);
        OutcomeEvent outcomeCommand;
        try {
            outcomeCommand = new OutcomeEvent(this, outcome, response.getOutcomeTlvs());
        } catch (TlvException e) {
            outcomeCommand = new OutcomeEvent(this, outcome, e);
        }

        events.add(outcomeCommand);
        for (EventListener listener : listeners) {
            listener.handle(outcomeCommand);
        }
    }

    private void onStringResponse(ReceiptDataCommand response) {
        DataStringEvent dataStringEvent = new DataStringEvent(this, response.getDataString());

        events.add(dataStringEvent);
        for (EventListener listener : listeners) {
            listener.handle(dataStringEvent);
        }
    }

    private void onDataStorage(DataStorageExtendedLoggingCommand command) {
        TlvListResponse tlvListResponse = new TlvListResponse(this, command);

        events.add(tlvListResponse);
        for (EventListener listener : listeners) {
            listener.handle(tlvListResponse);
        }
    }

    private void onKeyEvent(NotifyKernelIdCommand event) {
        // Stored before the event is built, so listeners calling getKeyId inside handle already
        // see the new id.
        this.keyId = event.getKernelId();
        KernelIdEvent keyCommand = new KernelIdEvent(this);

        events.add(keyCommand);
        for (EventListener listener : listeners) {
            listener.handle(keyCommand);
        }
    }

    /**
     * Same steps as onExchangeCompleted; handlers are removed first so commands arriving after the
     * result add no more events.
     */
    private void onExchangeResult(ExchangeBuilder.ExchangeResult result) {
        unregisterHandlers();
        SequenceEvent sequencedEvent;
        // Example: 12 data bytes give bytes 1 to 7 to BcdUtils.toDate, byte 0 as the argument
        // after the date, and bytes 8 to 11 as the payload. With fewer than 8 bytes the last
        // copyOfRange throws, and empty or null data fails even earlier; all of these land in the
        // catch.
        try {
            // Data layout: first byte, then a 7-byte date, then the remaining payload
            sequencedEvent = new SequenceEvent(
                    TransactionCore.this,
                    result.getStatus(),
                    BcdUtils.toDate(Arrays.copyOfRange(result.getData(), 1, 8)),
                    result.getData()[0],
                    Arrays.copyOfRange(result.getData(), 8, result.getData().length)
            );
        } catch (Exception e) {
            // Any failure, including BcdUtils.toDate throwing, ends here; the fallback event is
            // still recorded and listeners still receive FINISHED, not ERROR.
            e.printStackTrace();
            sequencedEvent = new SequenceEvent(TransactionCore.this, lastError);
        }

        events.add(sequencedEvent);
        for (EventListener listener : listeners) {
            listener.handle(Completion.FINISHED, sequencedEvent);
        }
    }

    /**
     * Decodes the whole request data as TLV from offset 0; the event keeps the raw bytes next to
     * the decoded items, or only the exception if decoding fails.
     */
    private void onPayloadRequest(OnlineRequestCommand request) {
        OnlineRequestEvent payloadEvent;
        try {
            payloadEvent = new OnlineRequestEvent(TransactionCore.this, request.getData(), TlvParser.decode(request.getData(), 0));
        } catch (TlvException e) {
            payloadEvent = new OnlineRequestEvent(TransactionCore.this, e);
        }

        events.add(payloadEvent);
        for (EventListener listener : listeners) {
            listener.handle(payloadEvent);
        }
    }

    private void onDataResponse(GetPutData response) {
        // The event wraps the command itself rather than just its data.
        ResponseEvent dataResponseEvent = new ResponseEvent(TransactionCore.this, response);

        events.add(dataResponseEvent);
        for (EventListener listener : listeners) {
            listener.handle(dataResponseEvent);
        }
    }

    private void onDek(DekDetCommand command) {
        // Only the command's data goes into the event.
        TlvCommand tlvCommand = new TlvCommand(TransactionCore.this, command.getData());

        events.add(tlvCommand);
        for (EventListener listener : listeners) {
            listener.handle(tlvCommand);
        }
    }

    /**
     * A timeout reports TIMEOUT and leaves lastError as it was; any other exception is stored in
     * lastError before listeners get ERROR, so getLastError already returns it inside handle.
     */
    private void handleException(Exception e) {
        boolean timeoutException = e instanceof TimeoutException;
        unregisterHandlers();

        if (timeoutException) {
            for (EventListener listener : listeners) {
                listener.handle(Completion.TIMEOUT, null);
            }
        } else {
            lastError = e;
            for (EventListener listener : listeners) {
                listener.handle(Completion.ERROR, null);
            }
        }
    }

    /**
     * Removes the stored handler objects; each one must be the same object that registerHandlers
     * passed in.
     */
    private void unregisterHandlers() {
        dispatcher.removeListener(outcomeHandler);
        dispatcher.removeListener(stringHandler);
        dispatcher.removeListener(onlineRequestHandler);
        dispatcher.removeListener(keyHandler);
        dispatcher.removeListener(amountHandler);
        dispatcher.removeListener(dekHandler);
        dispatcher.removeListener(dataHandler);
        dispatcher.removeListener(dataStorageHandler);
    }

    /**
     * Bound to resultCallback, so start and startLegacy route the exchange result here.
     */
    private void onExchangeCompleted(ExchangeBuilder.ExchangeResult result) {
        unregisterHandlers();
        SequenceEvent sequencedEvent;
        try {
            // Data layout: first byte, then a 7-byte date, then the remaining payload
            sequencedEvent = new SequenceEvent(
                    TransactionCore.this,
                    result.getStatus(),
                    BcdUtils.toDate(Arrays.copyOfRange(result.getData(), 1, 8)),
                    result.getData()[0],
                    Arrays.copyOfRange(result.getData(), 8, result.getData().length)
            );
        } catch (Exception e) {
            // As in onExchangeResult, a decoding failure still ends in FINISHED, with an event
            // built from lastError.
            e.printStackTrace();
            sequencedEvent = new SequenceEvent(TransactionCore.this, lastError);
        }

        events.add(sequencedEvent);
        for (EventListener listener : listeners) {
            listener.handle(Completion.FINISHED, sequencedEvent);
        }
    }

    /**
     * Decodes the data the same way as onPayloadRequest but produces a reversal event.
     */
    private void onReversalRequest(OnlineRequestCommand request) {
        OnlineReversalEvent reversalEvent;
        try {
            reversalEvent = new OnlineReversalEvent(TransactionCore.this, request.getData(), TlvParser.decode(request.getData(), 0));
        } catch (TlvException e) {
            reversalEvent = new OnlineReversalEvent(TransactionCore.this, e);
        }

        events.add(reversalEvent);
        for (EventListener listener : listeners) {
            listener.handle(reversalEvent);
        }
    }

    // Dispatches on the sub-command value; other values are ignored
    private void onOnlineRequest(OnlineRequestCommand request) {
        // Sub-command 130 yields an OnlineRequestEvent, 143 an OnlineReversalEvent and 150 a
        // TlvEvent, each decoding the data from offset 0. Any other value records nothing and
        // leaves the sequence number unchanged.
        if (request.getSubCommandValue().intValue() == 130) {
            OnlineRequestEvent payloadEvent;
            try {
                payloadEvent = new OnlineRequestEvent(TransactionCore.this, request.getData(), TlvParser.decode(request.getData(), 0));
            } catch (TlvException e) {
                payloadEvent = new OnlineRequestEvent(TransactionCore.this, e);
            }

            events.add(payloadEvent);
            for (EventListener listener : listeners) {
                listener.handle(payloadEvent);
            }
        } else if (request.getSubCommandValue().intValue() == 143) {
            OnlineReversalEvent reversalEvent;
            try {
                reversalEvent = new OnlineReversalEvent(TransactionCore.this, request.getData(), TlvParser.decode(request.getData(), 0));
            } catch (TlvException e) {
                reversalEvent = new OnlineReversalEvent(TransactionCore.this, e);
            }

            events.add(reversalEvent);
            for (EventListener listener : listeners) {
                listener.handle(reversalEvent);
            }
        } else if (request.getSubCommandValue().intValue() == 150) {
            TlvEvent tlvEvent;
            try {
                // TlvEvent takes the decoded items before the raw bytes, the reverse of the two
                // event types above.
                tlvEvent = new TlvEvent(TransactionCore.this, TlvParser.decode(request.getData(), 0), request.getData());
            } catch (TlvException e) {
                tlvEvent = new TlvEvent(TransactionCore.this, e);
            }

            events.add(tlvEvent);
            for (EventListener listener : listeners) {
                listener.handle(tlvEvent);
            }
        }
    }

    /**
     * Called by start after the handlers are registered and before the exchange begins.
     */
    private void notifyStart() {
        StartEvent startEvent = new StartEvent(this);

        events.add(startEvent);
        for (EventListener listener : listeners) {
            listener.handle(startEvent);
        }
    }

    private void onTlvRequest(OnlineRequestCommand request) {
        TlvEvent tlvEvent;
        try {
            tlvEvent = new TlvEvent(TransactionCore.this, TlvParser.decode(request.getData(), 0), request.getData());
        } catch (TlvException e) {
            tlvEvent = new TlvEvent(TransactionCore.this, e);
        }

        events.add(tlvEvent);
        for (EventListener listener : listeners) {
            listener.handle(tlvEvent);
        }
    }

    /**
     * Same as the timeout branch of handleException, but it never touches lastError.
     */
    private void onTimeout() {
        unregisterHandlers();

        for (EventListener listener : listeners) {
            listener.handle(Completion.TIMEOUT, null);
        }
    }

    public void start(int timeout, TimeUnit unit) throws IOException {
        // Handlers are registered before the exchange starts so that commands sent in reply to it
        // find a handler; the timeout and unit go to the exchange, and failures reach
        // handleException.
        registerHandlers();
        notifyStart();
        ExchangeBuilder.create(dispatcher, transport, authType, currencyCode, otherAmount, amount, totalAmount, tipAmount, mode, fallback, skipReceipt, offline, forceOnline, merchantData, currencyExponent, channelId)
                .setTimeout(timeout, unit)
                .setResultCallback(resultCallback)
                .setErrorCallback(this::handleException).start();
    }

    /** Events are numbered by their place in this session's list. */
    @Override
    public Byte getSequenceNumber() {
        // The cast keeps only the low eight bits: 5 events give 5, 128 give -128 and 256 wrap back
        // to 0.
        return (byte) events.size();
    }

    @Override
    public void send(Command command) throws IOException {
        // Commands go straight to transport, and the events list is not touched.
        transport.send(command);
    }

    public void addListener(EventListener listener) {
        this.listeners.add(listener);
    }

    public void setCurrencyExponent(Byte currencyExponent) {
        this.currencyExponent = currencyExponent;
    }

    /**
     * FINISHED is sent with a SequenceEvent. ERROR and TIMEOUT are sent with a null event.
     */
    public enum Completion {
        FINISHED, ERROR, TIMEOUT
    }

    public void setCurrencyCode(String currencyCode) {
        // The string is stored even when it is not a number. For example, "978" maps to the euro
        // and, if no exponent was set, to its default of 2 fraction digits. An unknown code leaves
        // currency unchanged, and a non-numeric string only throws NumberFormatException, which is
        // ignored.
        this.currencyCode = currencyCode;
        try {
            CurrencyCode code = CurrencyCode.getByCode(Integer.parseInt(currencyCode));
            if (code != null) {
                this.currency = code.getCurrency();
                // An exponent set earlier is kept, and calling setCurrencyExponent afterwards
                // replaces this default.
                if (currencyExponent == null) {
                    currencyExponent = (byte) code.getCurrency().getDefaultFractionDigits();
                }
            }
        } catch (NumberFormatException ignored) {

        }
    }

    public void setOtherAmount(BigDecimal otherAmount) {
        this.otherAmount = otherAmount;
    }

    public void addTlvListCommand(List<TlvItem> tlvItems, byte[] originalMessage) {
        // Recorded without notifying listeners, yet it still raises the sequence number by one, as
        // do addTlvResponse and addRawBytes.
        TlvEvent tlvListCommand = new TlvEvent(this, tlvItems, originalMessage);

        events.add(tlvListCommand);
    }

    public void setForceOnline(boolean forceOnline) {
        this.forceOnline = forceOnline;
    }

    public void addRawBytes(byte[] rawBytes) {
        RawEvent rawBytesEvent = new RawEvent(this, rawBytes);
        events.add(rawBytesEvent);
    }

    public byte getCurrencyExponent() {
        // Unboxing throws NullPointerException when neither setCurrencyExponent nor a recognised
        // currency code has set the exponent.
        return currencyExponent;
    }

    public byte[] getMerchantData() {
        return merchantData;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    /**
     * Same as start, except that currencyExponent and channelId are not passed to
     * ExchangeBuilder.create.
     */
    @Deprecated
    public void startLegacy(int timeout, TimeUnit unit) throws IOException {
        registerHandlers();
        notifyStart();
        ExchangeBuilder.create(dispatcher, transport, authType, currencyCode, otherAmount, amount, totalAmount, tipAmount, mode, fallback, skipReceipt, offline, forceOnline, merchantData)
                .setTimeout(timeout, unit)
                .setResultCallback(resultCallback)
                .setErrorCallback(this::handleException).start();
    }

    public void removeListener(EventListener listener) {
        this.listeners.remove(listener);
    }

    public void setMerchantData(String merchantData) {
        // The hex text is converted without the 20-byte check that the byte[] overload applies.
        this.merchantData = StringUtils.convertHexToBytes(merchantData);
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void addTlvResponse(List<TlvItem> tlvItems, byte[] originalMessage) {
        TlvEvent tlvResponse = new TlvEvent(this, tlvItems, originalMessage);
        events.add(tlvResponse);
    }

    public void setSkipReceipt(boolean skipReceipt) {
        this.skipReceipt = skipReceipt;
    }

    public void setMerchantData(byte[] merchantData) throws NumberFormatException {
        // The limit is inclusive: 20 bytes are stored, while 21 throw NumberFormatException and
        // leave the old value in place; a null array fails on length.
        if (merchantData.length > 20) {
            throw new NumberFormatException("Merchant Data is 20bytes max");
        } else {
            this.merchantData = merchantData;
        }
    }

    public boolean isFallback() {
        return fallback;
    }

    public boolean isSkipReceipt() {
        return skipReceipt;
    }

    public List<Event> getEvents() {
        // Returns the live list, so callers see later events, and any change they make shifts
        // later sequence numbers.
        return events;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public Exception getLastError() {
        return lastError;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public byte getChannelId() {
        return channelId;
    }

    public boolean isOffline() {
        return offline;
    }

    public String getMerchantDataHex() {
        // Hex form of the bytes stored by either setMerchantData overload.
        return StringUtils.convertBytesToHex(merchantData);
    }

    public Byte getKeyId() {
        return keyId;
    }

    public void setAuthType(byte authType) {
        this.authType = authType;
    }

    public void setTipAmount(BigDecimal tipAmount) {
        this.tipAmount = tipAmount;
    }

    public void setFallback(boolean fallback) {
        this.fallback = fallback;
    }

    public BigDecimal getOtherAmount() {
        return otherAmount;
    }

    public boolean isOfflineFlag() {
        // Reads the same field as isOffline.
        return offline;
    }

    public BigDecimal getTipAmount() {
        return tipAmount;
    }

    public byte getMode() {
        return mode;
    }

    public byte getAuthType() {
        return authType;
    }
}
