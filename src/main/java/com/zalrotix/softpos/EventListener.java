package com.zalrotix.softpos;

/** Receives the events of a TransactionCore, in the order they happen. */
public interface EventListener {

    void handle(TransactionCore.Completion completion, SequenceEvent sequence);

    void handle(StartEvent event);

    void handle(AmountCommand event);

    void handle(OutcomeEvent event);

    void handle(DataStringEvent event);

    void handle(TlvListResponse event);

    void handle(KernelIdEvent event);

    void handle(OnlineRequestEvent event);

    void handle(OnlineReversalEvent event);

    void handle(ResponseEvent event);

    void handle(TlvCommand event);

    void handle(TlvEvent event);
}
