/*
 * Drives a payment transaction on the transaction core and relays its events to a client listener.
 * The constructor sends the current date and time, registers one EventHandler with both the core
 * and the event hub, and hooks the customized runtime data command so the client can rewrite tags
 * before kernel activation. startTransaction stores the client listeners, applies amounts,
 * currency and terminal settings, then starts the core. EventHandler collects outcome TLV items
 * and the end status as events arrive and gives them to the client on completion. The processing
 * flag, shared by both, keeps runs from overlapping.
 */
package com.zalrotix.softpos;

import android.icu.util.Calendar;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import com.zalrotix.administrative.Kernel;
import com.zalrotix.administrative.commands.GetTerminalConfig;
import com.zalrotix.administrative.commands.SetDateTime;
import com.zalrotix.softpos.payment.api.interfaces.NFCListener;
import com.zalrotix.softpos.payment.api.interfaces.TransactionEventListener;
import com.zalrotix.softpos.payment.error.ExecutorException;
import com.zalrotix.softpos.payment.error.TlvItemNotFoundException;
import com.zalrotix.softpos.payment.error.TransactionException;
import com.zalrotix.softpos.payment.model.EMVTags;
import com.zalrotix.softpos.payment.model.transaction.TransactionEndStatus;
import com.zalrotix.softpos.payment.model.transaction.TransactionParameters;
import com.zalrotix.softpos.payment.model.transaction.TransactionResult;
import com.zalrotix.softpos.payment.observer.LibraryLifecycleObserver;
import com.zalrotix.utils.tlv.TlvItem;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Class managing requests and responses from the TransactionCore.
 */
public class TransactionFlow {

    /**
     * Used both to send commands and to reach the command dispatcher for executors and listeners.
     */
    private final MainDispatcher context;

    private static final String TAG = "incolae";
    /**
     * Passed unchanged to core.start, with seconds as the unit.
     */
    private static final int DEFAULT_TIMEOUT = 0;
    private final TransactionCore core;
    /**
     * Becomes true just before core.start and on StartEvent, and false on completion or a failed
     * start. startTransaction refuses to run
     * while it is true, and stopTransaction acts only while it is true.
     */
    private boolean processing;
    /**
     * TLV items reported in the final result. They are replaced on StartEvent and on an outcome
     * that yields one or four of the wanted tags.
     */
    private List<TlvItem> tlvItems;
    /**
     * End status reported with the result. It is reset to END_APPLICATION on StartEvent and after
     * an online payload is sent, and is otherwise read from the outcome parameter set.
     */
    private TransactionEndStatus endStatus;
    /**
     * Set by startTransaction. Every handler that calls it depends on a start having set it first.
     */
    private TransactionEventListener transactionEventListener;
    /**
     * Holds the client's NFC listener during a transaction. stopTransaction clears it.
     */
    private final NfcCommandHandler nfcRegistry;

    public TransactionFlow(
            MainDispatcher context,
            TransactionCore core,
            EventHub host,
            NfcCommandHandler nfcRegistry) {

        this.core = core;
        this.context = context;
        this.nfcRegistry = nfcRegistry;

        // Runs after the fields are assigned because it sends through context. Its outcome is
        // neither checked nor logged.
        setDateTime();
        final EventHandler eventHandler = new EventHandler();
        this.core.addListener(eventHandler);
        // Clearing first leaves this handler as the hub's only listener.
        host.clearListeners();
        host.addListener(eventHandler);

        // Registers the command's factory under code 128 so the dispatcher can build the instances
        // that the listener below is keyed on.
        context
                .getDispatcher()
                .registerFactory(128, CustomizedRuntimeDataCommand.FACTORY);
        context
                .getDispatcher()
                .addListener(CustomizedRuntimeDataCommand.class, this::onAidKernelIdSet);
    }

    private void setCardPollingTimeout(int cardPollingTimeout) {
        // Multiplies the value by 1000 and packs it as a 4-byte big-endian int. For example, 30
        // gives 30000, which is 00 00 75 30.
        byte[] data = ByteBuffer.allocate(4).putInt(cardPollingTimeout * 1000).array();

        try {
            // Sends the bytes through a GetTerminalConfig executor with argument 3 and blocks for
            // up to five seconds. A failure is only logged, so the start goes on.
            new BlockingResultWaiter<>().awaitResult(
                    GetTerminalConfig.getExecutor(
                            context.getDispatcher(), context, 3, data),
                    5000, TimeUnit.MILLISECONDS);
        } catch (ExecutorException e) {
            Log.e(TAG, "setCardPollingTimeout: ", e);
        }
    }

    /**
     * Receives core and hub events and turns each one into a call on the client listener or a
     * reply sent back through context.
     */
    public class EventHandler
            implements FlowListener {

        /**
         * Gives the client the TLV items and end status gathered since the last StartEvent.
         */
        @Override
        public void handle(TransactionCore.Completion completion, SequenceEvent sequence) {
            // Stops the core and clears the NFC listener while processing is still set.
            stopTransaction();
            processing = false;

            transactionEventListener
                    .onTransactionFinish(new TransactionResult(tlvItems, endStatus));
        }

        @Override
        public void handle(OnlineReversalEvent event) {}

        @Override
        public void handle(ActionSelector event) {
            transactionEventListener.onDisplayPin();
        }

        @Override
        public void handle(DisplayTextEvent event) {
            transactionEventListener.onDisplayText(event.getText());
        }

        @Override
        public void handle(DisplayLedEvent event) {
            transactionEventListener.onDisplayLed(
                    event.getFlags(),
                    event.getCount(),
                    event.isEnabled(),
                    event.getLimit(),
                    event.getIndex());
        }

        @Override
        public void handle(DisplayLogoEvent event) {
            transactionEventListener.onDisplayLogo(event.getValue());
        }

        /**
         * Answers every menu automatically with its first entry, index 0, instead of asking the
         * client.
         */
        @Override
        public void handle(DisplayMenuEvent event) {
            try {
                context.send(event.select(0));
            } catch (IOException e) {
                Log.e(TAG, "onDisplayMenuRequested: ", e);
            }
        }

        @Override
        public void handle(BeepSimulationEvent event) {
            // The first argument to onBeep is always null here.
            transactionEventListener
                    .onBeep(null, event.getFirst(), event.getSecond(), event.getThird(),
                            event.getFourth());
        }

        @Override
        public void handle(DataStringEvent event) {}

        @Override
        public void handle(OutcomeEvent event) {

            // Only outcomes of type OUTCOME are read. Other types leave the stored items and
            // status unchanged.
            if (event.getOutcome() == OutcomeEvent.Outcome.OUTCOME) {
                List<TlvItem> tlvItems =
                        TlvLookup.findAll(
                                event.getTlvItems(),
                                Arrays.asList(
                                        EMVTags.CLEAR_DATA_EMV_TAG,
                                        EMVTags.CYPHERED_DATA_TAG,
                                        EMVTags.SIGNED_DATA_TAG,
                                        EMVTags.ATTESTATION_ID_TAG));

                // One match keeps a single item and four keep the full set. A count of zero, two
                // or three leaves the earlier list in place.
                if (tlvItems.size() == 1 || tlvItems.size() == 4) {
                    TransactionFlow.this.tlvItems = tlvItems;
                }

                try {
                    TlvItem outcomeCode =
                            TlvLookup.find(event.getTlvItems(), EMVTags.OUTCOME_PARAMETER_SET);
                    // The first byte of the outcome parameter set picks the end status. If the tag
                    // is missing, the previous status stays.
                    endStatus = TransactionEndStatus.getFromValue(outcomeCode.getValue()[0]);
                } catch (TlvItemNotFoundException e) {
                    Log.e(TAG, "onOutcomeReceived: ", e);
                }
            }
        }

        @Override
        public void handle(AmountCommand command) {
            try {
                // Replies to the amount request with both amounts null. A send failure is only
                // logged.
                command.setAmounts(null, null);
            } catch (IOException e) {
                Log.e(TAG, "onGetAmountRequested: ", e);
            }
        }

        @Override
        public void handle(KernelIdEvent event) {
            transactionEventListener.onNotifyKernelId(
                    Kernel.forId(event.getKernelId()));
        }

        @Override
        public void handle(TlvEvent event) {}

        @Override
        public void handle(OnlineRequestEvent event) {
            // Forwards the request data to the client and sends back whatever bytes it returns.
            byte[] bytes =
                    transactionEventListener.onOnlineRequest(
                            event.getData());

            try {
                event.sendPayload(bytes);
                // Set only after the send succeeded.
                endStatus = TransactionEndStatus.END_APPLICATION;
            } catch (IOException e) {
                Log.e(TAG, "onOnlineRequested: ", e);
            }
        }

        @Override
        public void handle(StartEvent event) {
            // Marks the flow busy even when the core reports a start that did not come from
            // startTransaction.
            processing = true;
            tlvItems = new ArrayList<>();
            endStatus = TransactionEndStatus.END_APPLICATION;
        }

        @Override
        public void handle(TlvCommand command) {
            transactionEventListener.onDekRequest(
                    command.getData());
        }

        @Override
        public void handle(TlvListResponse response) {
            try {
                // Each TLV list response triggers a DataStorageExtendedLoggingCommand. A send
                // failure is printed, not logged.
                context.send(new DataStorageExtendedLoggingCommand());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void handle(ResponseEvent event) {}
    }

    private void observeLifecycle(LifecycleOwner owner) {
        final LibraryLifecycleObserver libraryLifecycleObserver =
                new LibraryLifecycleObserver(this);
        owner.getLifecycle().addObserver(libraryLifecycleObserver);
    }

    /**
     * Lets the client rewrite the runtime TLV items for the selected kernel, then sends the
     * returned items back as a new command.
     */
    private void onAidKernelIdSet(CustomizedRuntimeDataCommand kernelIdCommand) {
        if (kernelIdCommand.getSubCommandValue() == 0xF9) {
            // Sub-command 0xF9 marks a command that is not implemented
            return;
        }
        List<TlvItem> tlvItems =
                transactionEventListener.onUpdateTagsBeforeKernelActivation(
                        kernelIdCommand.getRuntimeValue(),
                        kernelIdCommand.getKernel(),
                        kernelIdCommand.getOtherTlvItems());
        try {
            context.send(CustomizedRuntimeDataCommand.fromTlvItems(tlvItems));
        } catch (IOException e) {
            Log.e(TAG, "onAIDKernelIdSet: ", e);
        }
    }

    private void setDateTime() {
        final Date date = Calendar.getInstance().getTime();
        // Sends the device's current time through a SetDateTime executor.
        SetDateTime.getExecutor(context.getDispatcher(), context, date)
                .execute();
    }

    /**
     * Start the transaction with the parameters received. On this part all the callback listeners
     * are set to be able to send the messages from the library to the client.
     *
     * @param parameters transaction parameters.
     * @param listener nfc listener.
     * @param transactionEventListener event listener which will received the message from the
     *     library.
     * @param owner lifecycle owner.
     * @throws TransactionException if transaction is in progress or the core fails to start.
     */
    public void startTransaction(
            TransactionParameters parameters,
            NFCListener listener,
            TransactionEventListener transactionEventListener,
            LifecycleOwner owner)
            throws TransactionException {
        // processing is set below, just before core.start, so a second start made before the
        // start event arrives is refused by this check.
        if (processing) {
            throw new TransactionException("Transaction is already processing..");
        }

        // The listeners are stored before any setting is sent, so events from the start onward
        // reach the client.
        this.transactionEventListener = transactionEventListener;
        nfcRegistry.setNfcListener(listener);

        observeLifecycle(owner);
        applyParameters(parameters);
        // Both terminal settings are sent before core.start. Each waits up to five seconds and
        // only logs a failure.
        setCardPollingTimeout(parameters.getCardInteractionWaitingTime());
        setLedDelay(parameters.isLedDelayEnable());

        processing = true;
        try {
            core.start(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        } catch (IOException e) {
            Log.e(TAG, "startTransaction: ", e);
            // Stops the core and clears the NFC listener, then resets processing and reports it.
            stopTransaction();
            processing = false;
            throw new TransactionException("Transaction could not be started.");
        }
    }

    /**
     * Stop the transaction if one is processing.
     *
     * @return false if stopping the processing transaction fails, otherwise true.
     */
    public boolean stopTransaction() {
        // Returns true without touching the core when nothing is processing. It never clears
        // processing itself; callers do that.
        if (processing) {
            try {
                core.stop();
            } catch (IOException e) {
                Log.e(TAG, "stopTransactionAndConfirm: ", e);
                return false;
            } finally {
                // Runs in finally, so the NFC listener is dropped even when core.stop fails and
                // false is returned.
                nfcRegistry.setNfcListener(null);
            }
            return true;
        }
        return true;
    }

    /** Copy transaction parameters to the transaction core. */
    private void applyParameters(TransactionParameters parameters) {
        core.setAmount(parameters.getAmount());
        core.setOtherAmount(parameters.getAmountOther());
        // Balance before is passed as the total amount and balance after as the tip amount.
        core.setTotalAmount(parameters.getBalanceBefore());
        core.setTipAmount(parameters.getBalanceAfter());

        // Only the first byte of the category code's default-charset encoding is used.
        core.setAuthType(parameters.getCategoryCode().getBytes()[0]);
        core.setMode((byte) parameters.getType().getValue());

        // The currency goes in as its numeric code in decimal text, so a numeric code of 978
        // becomes "978", and the exponent as the minor unit.
        core.setCurrencyCode(String.valueOf(parameters.getCurrencyCode().getNumeric()));
        core.setCurrencyExponent((byte) parameters.getCurrencyCode().getMinorUnit());
        core.setMerchantData(parameters.getMerchantData());

        // Offline and forced-online modes are always switched off here.
        core.setOffline(false);
        core.setForceOnline(false);
    }

    private void setLedDelay(boolean enable) {
        // One byte: 1 when enabled and 0 otherwise. It is sent through the same GetTerminalConfig
        // path as the polling timeout, but with argument 5.
        byte[] data = new byte[] {enable ? (byte) 1 : 0};

        try {
            new BlockingResultWaiter<>().awaitResult(
                    GetTerminalConfig.getExecutor(
                            context.getDispatcher(), context, 5, data),
                    5000, TimeUnit.MILLISECONDS);
        } catch (ExecutorException e) {
            Log.e(TAG, "setCardPollingTimeout: ", e);
        }
    }

    public boolean isProcessing() {
        return processing;
    }
}
