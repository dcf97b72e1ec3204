package com.zalrotix.softpos;

import android.util.Log;

import com.zalrotix.softpos.payment.error.ExecutorException;

import java.util.concurrent.TimeUnit;

public class ProductionVersionProvider {

    private final MainDispatcher dispatcher;

    /**
     * Registers the production factory on construction. A second instance on the same dispatcher
     * makes registerFactory throw.
     */
    public ProductionVersionProvider(MainDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        registerCommand(dispatcher);
    }

    private void registerCommand(MainDispatcher dispatcher) {
        dispatcher.getDispatcher().registerFactory(ProductionCommands.CODE,
                ProductionCommands.FACTORY);
    }

    public byte[] getProductionVersion() {
        ProductionVersionTask task = ProductionCommands.createVersionTask(
                dispatcher.getDispatcher(), dispatcher);
        byte[] version;
        try {
            // Waits up to 2 seconds. An ExecutorException turns into an empty array, so this path
            // never returns null.
            version = new BlockingResultWaiter<byte[]>().awaitResult(task, 2000, TimeUnit.MILLISECONDS);
        } catch (ExecutorException e) {
            Log.e(TAG, "getProductionVersion: ", e);
            version = new byte[0];
        }
        return version;
    }

    private static final String TAG = "loaceni";
}
