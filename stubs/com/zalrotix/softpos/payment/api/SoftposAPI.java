// Stand-in for the vendor kernel SDK's public API (not served by any registry): a thin entry that
// starts the project's own kernel bridge (DispatcherManager, NfcCommandHandler, EventHub,
// TransactionCore, TransactionFlow, KernelManager) and hands on to it.
package com.zalrotix.softpos.payment.api;

import android.content.Context;

import com.zalrotix.softpos.DispatcherManager;
import com.zalrotix.softpos.EventHub;
import com.zalrotix.softpos.KernelManager;
import com.zalrotix.softpos.MainDispatcher;
import com.zalrotix.softpos.NfcCommandHandler;
import com.zalrotix.softpos.ProductionVersionProvider;
import com.zalrotix.softpos.TransactionCore;
import com.zalrotix.softpos.TransactionFlow;

public final class SoftposAPI {

    static MainDispatcher dispatcher;
    static TransactionFlow flow;
    static EventHub eventHub;
    static ProductionVersionProvider versionProvider;
    static KernelManager kernelManager;

    private SoftposAPI() {
    }

    /** Starts the kernel once; later calls keep the running one. */
    public static synchronized void initialize(Context context) {
        if (flow != null) {
            return;
        }
        dispatcher = DispatcherManager.getInstance(context).getDispatcher();
        NfcCommandHandler nfc = new NfcCommandHandler(dispatcher);
        eventHub = new EventHub(dispatcher.getDispatcher(), null);
        eventHub.registerHandlers();
        TransactionCore core = new TransactionCore(dispatcher.getDispatcher(), dispatcher);
        flow = new TransactionFlow(dispatcher, core, eventHub, nfc);
        versionProvider = new ProductionVersionProvider(dispatcher);
        kernelManager = new KernelManager(dispatcher);
    }
}
