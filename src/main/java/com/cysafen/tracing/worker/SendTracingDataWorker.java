/*
 * Uploads every span held in the item store for a tag through the sender registered under the same
 * tag, then empties the store. The store and the sender come from static maps filled by the
 * register methods, which must run before this worker does. A missing store fails the run
 * directly, and a missing sender throws inside sendSpans, which also fails it. The store is
 * cleared only after every span was sent and the sender flushed, so a failed run leaves the stored
 * spans in place for a later run.
 */
package com.cysafen.tracing.worker;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ui.BaseSender;
import app.ui.FailedSpansException;
import app.ui.ItemStore;
import app.ui.Span2;
import app.ui.TraceLog;

public class SendTracingDataWorker extends Worker {

    /**
     * Shared by every worker instance and keyed by tag; a second registration under the same tag
     * replaces the first.
     */
    private static final Map<String, ItemStore> storages = new HashMap<>();
    private static final Map<String, BaseSender> senders = new HashMap<>();

    public static void registerStorage(String tag, ItemStore storage) {
        storages.put(tag, storage);
    }

    public static void registerSender(String tag, BaseSender sender) {
        senders.put(tag, sender);
    }

    public SendTracingDataWorker(
            Context context,
            WorkerParameters params) {
        super(context, params);
    }

    /**
     * Sends spans in list order and flushes once at the end; an exception from send stops the
     * loop, so later spans are not sent in this run.
     */
    private void sendSpans(List<Span2> list) throws FailedSpansException {
        String tag = getInputData().getString("Tag");
        BaseSender sender = senders.get(tag);
        if (null == sender) {
            throw new FailedSpansException("Http sender not ready yet", 0);
        }
        for (Span2 item : list) {
            sender.send(item);
        }
        sender.flush();
    }

    @Override
    public Result doWork() {
        synchronized (this) {
            TraceLog.debug("[SendTracingDataWorker] Locking latch : " + this);
            TraceLog.debug("[SendTracingDataWorker] " + "do work: " + getTags());
            String tag = getInputData().getString("Tag");
            ItemStore storage = storages.get(tag);
            // Without a registered store there is nothing to send, and the run fails without
            // touching the sender.
            if (storage != null) {
                TraceLog.debug("[SendTracingDataWorker] " + "storage : " + storage.hashCode());
                List<Span2> spansInDb = storage.getItems();
                try {
                    sendSpans(spansInDb);
                    TraceLog.debug("[SendTracingDataWorker] " + spansInDb.size() + " spans sent");
                    // Clearing happens only after sendSpans returned normally, so spans are never
                    // removed from the store if any send or the flush threw.
                    storage.clear();
                    TraceLog.debug("[SendTracingDataWorker] " + "cleaning db : " + spansInDb.size() + " spans removed");
                    TraceLog.debug("[SendTracingDataWorker] Unlocking latch : " + this);
                    return Result.success();
                } catch (Exception e) {
                    TraceLog.debug("[SendTracingDataWorker] " + "error during do work : " + e.getMessage());
                    TraceLog.debug("[SendTracingDataWorker] Unlocking latch : " + this);
                    return Result.failure();
                }
            } else {
                return Result.failure();
            }
        }
    }
}
