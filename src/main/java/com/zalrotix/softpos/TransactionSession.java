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

/**
 * Holds the parameters for one exchange, turns device messages into events, keeps every event in
 * order in the events list and forwards most of them to listeners.
 */
public class TransactionSession {

    /**
     * Each handler is stored once so the instance given to register is the same one given to
     * unregister. A new method reference would not be guaranteed to match.
     */
    private final AsyncTask.ResultCallback<ExchangeBuilder.ExchangeResult> resultCallback = this::onExchangeCompleted;
    private final Handler<OnlineRequestCommand> onlineRequestHandler = this::onOnlineRequest;
    private final Handler<OutcomeResponse> outcomeHandler = this::onOutcome;
    private final Handler<StringResponse> stringHandler = this::onStringResponse;
    private final Handler<AmountRequest> amountHandler = this::onAmountRequest;
    private final Handler<DekDetCommand> dekHandler = this::onDek;
    private final Handler<DataResponse> dataHandler = this::onDataResponse;
    private final Handler<DataStorageExtendedLoggingCommand> dataStorageHandler = this::onDataStorage;
    private Handler<KeyEvent> keyHandler = this::onKeyEvent;
    private final CommandDispatcher dispatcher;
    private final Transport transport;
    /**
     * Only non-timeout errors are stored here. A SequencedEvent built after a decode failure
     * carries this value, which is null if no such error occurred.
     */
    private Exception lastError = null;
    private final List<Event> events = new LinkedList<>();
    private final List<EventListener> listeners = new LinkedList<>();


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

    private Currency currency;
    private Byte keyId;
    private byte channelId;

    public TransactionSession(CommandDispatcher dispatcher, Transport transport) {
        this.dispatcher = dispatcher;
        this.transport = transport;
    }

    /**
     * Must stay in step with unregisterHandlers. A handler added here but not removed there stays
     * registered after the session ends.
     */
    private void registerHandlers() {
        dispatcher.register(OutcomeResponse.class, outcomeHandler);
        dispatcher.register(StringResponse.class, stringHandler);
        dispatcher.register(OnlineRequestCommand.class, onlineRequestHandler);
        dispatcher.register(KeyEvent.class, keyHandler);
        dispatcher.register(AmountRequest.class, amountHandler);
        dispatcher.register(DekDetCommand.class, dekHandler);
        dispatcher.register(DataResponse.class, dataHandler);
        dispatcher.register(DataStorageExtendedLoggingCommand.class, dataStorageHandler);
    }

    public void disconnect() throws IOException {
        transport.send(DisconnectCommand.create());
    }

    public void setChannelId(byte channelId) {
        this.channelId = channelId;
    }

    /**
     * Each handler records its event before notifying listeners, so a listener reading getEvents
     * already sees the current event.
     */
    private void onAmountRequest(AmountRequest amountRequest) {
        AmountCommand amountCommand = new AmountCommand(this, amountRequest.getFirstFlag(), amountRequest.getSecondAmount());

        events.add(amountCommand);
        for (EventListener listener : listeners) {
            listener.onEvent(amountCommand);
        }
    }

    /**
     * A TLV decode failure still produces an OutcomeCommand, carrying the exception, so listeners
     * always receive an outcome.
     */
    private void onOutcome(OutcomeResponse response) {
        OutcomeCommand.Outcome outcome = OutcomeCommand.Outcome.from(response);
        OutcomeCommand outcomeCommand;
        try {
            outcomeCommand = new OutcomeCommand(this, outcome, response.getTlvItems());
        } catch (TlvException e) {
            outcomeCommand = new OutcomeCommand(this, outcome, e);
        }

        events.add(outcomeCommand);
        for (EventListener listener : listeners) {
            listener.onEvent(outcomeCommand);
        }
    }

    private void onStringResponse(StringResponse response) {
        DataStringEvent dataStringEvent = new DataStringEvent(this, response.getDataString());

        events.add(dataStringEvent);
        for (EventListener listener : listeners) {
            listener.onEvent(dataStringEvent);
        }
    }

    private void onDataStorage(DataStorageExtendedLoggingCommand command) {
        TlvListResponse tlvListResponse = new TlvListResponse(this, command);

        events.add(tlvListResponse);
        for (EventListener listener : listeners) {
            listener.onEvent(tlvListResponse);
        }
    }

    /**
     * keyId is stored before listeners are told, so they can read it through getKeyId.
     */
    private void onKeyEvent(KeyEvent event) {
        this.keyId = event.getKey();
        KeyCommand keyCommand = new KeyCommand(this);

        events.add(keyCommand);
        for (EventListener listener : listeners) {
            listener.onEvent(keyCommand);
        }
    }

    private void onExchangeResult(ExchangeBuilder.ExchangeResult result) {
        unregisterHandlers();
        SequencedEvent sequencedEvent;
        try {
            // Data layout: first byte, then a 7-byte date, then the remaining payload
            sequencedEvent = new SequencedEvent(
                    TransactionSession.this,
                    result.getStatus(),
                    DateCodec.decode(Arrays.copyOfRange(result.getData(), 1, 8)),
                    result.getData()[0],
                    Arrays.copyOfRange(result.getData(), 8, result.getData().length)
            );
        } catch (TlvException e) {
            e.printStackTrace();
            sequencedEvent = new SequencedEvent(TransactionSession.this, lastError);
        } catch (Exception e) {
            e.printStackTrace();
            sequencedEvent = new SequencedEvent(TransactionSession.this, lastError);
        }

        events.add(sequencedEvent);
        for (EventListener listener : listeners) {
            listener.onEvent(Status.FINISHED, sequencedEvent);
        }
    }

    private void onPayloadRequest(OnlineRequestCommand request) {
        PayloadEvent payloadEvent;
        try {
            payloadEvent = new PayloadEvent(TransactionSession.this, request.getData(), TlvParser.decode(request.getData(), 0));
        } catch (TlvException e) {
            payloadEvent = new PayloadEvent(TransactionSession.this, e);
        }

        events.add(payloadEvent);
        for (EventListener listener : listeners) {
            listener.onEvent(payloadEvent);
        }
    }

    private void onDataResponse(DataResponse response) {
        DataResponseEvent dataResponseEvent = new DataResponseEvent(TransactionSession.this, response);

        events.add(dataResponseEvent);
        for (EventListener listener : listeners) {
            listener.onEvent(dataResponseEvent);
        }
    }

    private void onDek(DekDetCommand command) {
        TlvCommand tlvCommand = new TlvCommand(TransactionSession.this, command.getData());

        events.add(tlvCommand);
        for (EventListener listener : listeners) {
            listener.onEvent(tlvCommand);
        }
    }

    /**
     * Handlers are removed in both cases. A timeout leaves lastError unchanged. Listeners get a
     * status with a null event.
     */
    private void handleException(Exception e) {
        boolean timeoutException = e instanceof TimeoutException;
        unregisterHandlers();

        if (timeoutException) {
            for (EventListener listener : listeners) {
                listener.onEvent(Status.TIMEOUT, null);
            }
        } else {
            lastError = e;
            for (EventListener listener : listeners) {
                listener.onEvent(Status.ERROR, null);
            }
        }
    }

    private void unregisterHandlers() {
        dispatcher.unregister(outcomeHandler);
        dispatcher.unregister(stringHandler);
        dispatcher.unregister(onlineRequestHandler);
        dispatcher.unregister(keyHandler);
        dispatcher.unregister(amountHandler);
        dispatcher.unregister(dekHandler);
        dispatcher.unregister(dataHandler);
        dispatcher.unregister(dataStorageHandler);
    }

    /**
     * Handlers are removed first, so this session handles no further messages before the final
     * event goes out.
     */
    private void onExchangeCompleted(ExchangeBuilder.ExchangeResult result) {
        unregisterHandlers();
        SequencedEvent sequencedEvent;
        // For 20 bytes of data, byte 0 is the first field, bytes 1 to 7 are the date and bytes 8
        // to 19 are a 12-byte payload. Exactly 8 bytes gives an empty payload.
        try {
            // Data layout: first byte, then a 7-byte date, then the remaining payload
            sequencedEvent = new SequencedEvent(
                    TransactionSession.this,
                    result.getStatus(),
                    DateCodec.decode(Arrays.copyOfRange(result.getData(), 1, 8)),
                    result.getData()[0],
                    Arrays.copyOfRange(result.getData(), 8, result.getData().length)
            );
        } catch (TlvException e) {
            e.printStackTrace();
            sequencedEvent = new SequencedEvent(TransactionSession.this, lastError);
        } catch (Exception e) {
            e.printStackTrace();
            sequencedEvent = new SequencedEvent(TransactionSession.this, lastError);
        }

        events.add(sequencedEvent);
        for (EventListener listener : listeners) {
            listener.onEvent(Status.FINISHED, sequencedEvent);
        }
    }

    private void onReversalRequest(OnlineRequestCommand request) {
        OnlineReversalEvent reversalEvent;
        try {
            reversalEvent = new OnlineReversalEvent(TransactionSession.this, request.getData(), TlvParser.decode(request.getData(), 0));
        } catch (TlvException e) {
            reversalEvent = new OnlineReversalEvent(TransactionSession.this, e);
        }

        events.add(reversalEvent);
        for (EventListener listener : listeners) {
            listener.onEvent(reversalEvent);
        }
    }

    // Dispatches on the sub-command value; other values are ignored
    private void onOnlineRequest(OnlineRequestCommand request) {
        // Each branch decodes the data as TLV from offset 0. A decode failure is still delivered,
        // wrapped in the event.
        if (request.getSubCommandValue().intValue() == 130) {
            PayloadEvent payloadEvent;
            try {
                payloadEvent = new PayloadEvent(TransactionSession.this, request.getData(), TlvParser.decode(request.getData(), 0));
            } catch (TlvException e) {
                payloadEvent = new PayloadEvent(TransactionSession.this, e);
            }

            events.add(payloadEvent);
            for (EventListener listener : listeners) {
                listener.onEvent(payloadEvent);
            }
        } else if (request.getSubCommandValue().intValue() == 143) {
            OnlineReversalEvent reversalEvent;
            try {
                reversalEvent = new OnlineReversalEvent(TransactionSession.this, request.getData(), TlvParser.decode(request.getData(), 0));
            } catch (TlvException e) {
                reversalEvent = new OnlineReversalEvent(TransactionSession.this, e);
            }

            events.add(reversalEvent);
            for (EventListener listener : listeners) {
                listener.onEvent(reversalEvent);
            }
        } else if (request.getSubCommandValue().intValue() == 150) {
            TlvEvent tlvEvent;
            try {
                tlvEvent = new TlvEvent(TransactionSession.this, request.getData(), TlvParser.decode(request.getData(), 0));
            } catch (TlvException e) {
                tlvEvent = new TlvEvent(TransactionSession.this, e);
            }

            events.add(tlvEvent);
            for (EventListener listener : listeners) {
                listener.onEvent(tlvEvent);
            }
        }
    }

    private void notifyStart() {
        StartEvent startEvent = new StartEvent(this);

        events.add(startEvent);
        for (EventListener listener : listeners) {
            listener.onEvent(startEvent);
        }
    }

    private void onTlvRequest(OnlineRequestCommand request) {
        TlvEvent tlvEvent;
        try {
            tlvEvent = new TlvEvent(TransactionSession.this, request.getData(), TlvParser.decode(request.getData(), 0));
        } catch (TlvException e) {
            tlvEvent = new TlvEvent(TransactionSession.this, e);
        }

        events.add(tlvEvent);
        for (EventListener listener : listeners) {
            listener.onEvent(tlvEvent);
        }
    }

    private void onTimeout() {
        unregisterHandlers();

        for (EventListener listener : listeners) {
            listener.onEvent(Status.TIMEOUT, null);
        }
    }

    /**
     * Handlers are registered and the StartEvent recorded before the exchange starts, so
     * StartEvent is the first entry in events. Field values are read here, so later setter calls
     * do not affect this exchange.
     */
    public void start(int timeout, TimeUnit unit) throws IOException {
        registerHandlers();
        notifyStart();
        ExchangeBuilder.create(dispatcher, transport, authType, currencyCode, otherAmount, amount, totalAmount, tipAmount, mode, fallback, skipReceipt, offline, forceOnline, merchantData, currencyExponent, channelId)
                .withTimeout(timeout, unit)
                .withResultCallback(resultCallback)
                .withErrorCallback(this::handleException).start();
    }

    public void send(Command command) throws IOException {
        transport.send(command);
    }

    /**
     * Listeners are notified in the order they were added.
     */
    public void addListener(EventListener listener) {
        this.listeners.add(listener);
    }

    public void setCurrencyExponent(Byte currencyExponent) {
        this.currencyExponent = currencyExponent;
    }

    /**
     * FINISHED is sent with a SequencedEvent. ERROR and TIMEOUT are sent with a null event.
     */
    public enum Status {
        FINISHED, ERROR, TIMEOUT
    }

    /**
     * The string is read as an ISO 4217 numeric code. For example, "840" gives USD and, when no
     * exponent was set, an exponent of 2. An exponent set earlier through setCurrencyExponent is
     * kept, so call order matters. A non-numeric or unknown code leaves currency and exponent
     * unchanged but is still stored.
     */
    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
        try {
            CurrencyCode code = CurrencyCode.getByCode(Integer.parseInt(currencyCode));
            if (code != null) {
                this.currency = code.getCurrency();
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

    /**
     * Recorded in events without notifying listeners, as are addRawBytes and addTlvResponse.
     */
    public void addTlvListCommand(List<TlvItem> tlvItems, byte[] originalMessage) {
        TlvListCommand tlvListCommand = new TlvListCommand(this, tlvItems, originalMessage);

        events.add(tlvListCommand);
    }

    public void setForceOnline(boolean forceOnline) {
        this.forceOnline = forceOnline;
    }

    public void addRawBytes(byte[] rawBytes) {
        RawBytesEvent rawBytesEvent = new RawBytesEvent(this, rawBytes);
        events.add(rawBytesEvent);
    }

    public byte getCurrencyExponent() {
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
     * Same steps as start, but the exchange is built without currencyExponent and channelId.
     */
    @Deprecated
    public void startLegacy(int timeout, TimeUnit unit) throws IOException {
        registerHandlers();
        notifyStart();
        ExchangeBuilder.create(dispatcher, transport, authType, currencyCode, otherAmount, amount, totalAmount, tipAmount, mode, fallback, skipReceipt, offline, forceOnline, merchantData)
                .withTimeout(timeout, unit)
                .withResultCallback(resultCallback)
                .withErrorCallback(this::handleException).start();
    }

    public void removeListener(EventListener listener) {
        this.listeners.remove(listener);
    }

    public void setMerchantData(String merchantData) {
        this.merchantData = StringUtils.convertHexToBytes(merchantData);
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void addTlvResponse(List<TlvItem> tlvItems, byte[] originalMessage) {
        TlvResponse tlvResponse = new TlvResponse(this, tlvItems, originalMessage);
        events.add(tlvResponse);
    }

    public void setSkipReceipt(boolean skipReceipt) {
        this.skipReceipt = skipReceipt;
    }

    /**
     * Arrays longer than 20 bytes are rejected and the previous value is kept.
     */
    public void setMerchantData(byte[] merchantData) throws NumberFormatException {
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

    /**
     * Returns the live list, not a copy, so events added later appear in it.
     */
    public List<Event> getEvents() {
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

    /**
     * Returns the same value as isOffline.
     */
    public boolean isOfflineFlag() {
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
