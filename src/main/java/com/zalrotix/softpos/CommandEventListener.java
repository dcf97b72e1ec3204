package com.zalrotix.softpos;

import java.util.EventListener;

/**
 * Listener for command/response events
 */
public interface CommandEventListener extends EventListener {
    /**
     * Called when a Plugin data is received
     * @param pluginEvent the received plugin data
     */
    void onPlugin(PluginEvent pluginEvent);

    /**
     * Called when a parser operation on a data item is complete
     * @param parserEvent the received parser data
     */
    void onParser(ParserEvent parserEvent);

    /**
     * Called when a new event is received from an event source
     * @param source the EventSource which the event has been processed
     * @param data the data received through the source
     */
    void onEvent(EventSource.Listener source, SequenceInfo data);

    /**
     * Called every time the device is ready to receive commands
     * @param readyEvent the event
     */
    void onReady(ReadyEvent readyEvent);

    /**
     * Called when an error response is received
     * @param errorEvent the error response
     */
    void onError(ErrorEvent errorEvent);

    /**
     * Called when a TLV data object list response is received
     * @param data the data received
     */
    void onTlvList(TlvListResponse data);

    /**
     * Called when a TLV data object is received
     * @param data the data received
     */
    void onTlv(TlvNotification data);

    /**
     * Called when an amount command is received
     * @param amountCommand the amount command
     */
    void onAmount(AmountCommand amountCommand);

    /**
     * Called when a complete payload is received
     * @param command the payload command received
     */
    void onPayload(PayloadCommand command);

    /**
     * Called when a transaction completion command is received
     * @param completionCommand the completion command
     */
    void onOutcome(Outcome completionCommand);

    /**
     * Called when an online reversal event is received
     * @param messageEvent the online reversal event
     */
    void onOnlineReversal(OnlineReversalEvent messageEvent);

    /**
     * Called when a TLV list is received
     * @param command the received TLV list
     */
    void onTlvCommand(TlvCommand command);
}
