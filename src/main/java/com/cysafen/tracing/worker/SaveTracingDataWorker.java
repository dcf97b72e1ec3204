/*
 * Moves spans collected in an in-memory buffer into a persistent item store, both chosen by the
 * "Tag" string in the work's input data. The static maps hold the store and the buffer registered
 * for each tag, and both must be registered before the worker runs. If either is missing, doWork
 * does nothing and still reports success. Otherwise each run takes the buffered spans, appends
 * them after the stored ones, trims the combined list to the newest 250 and writes it back.
 */
package com.cysafen.tracing.worker;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.ui.ItemStore;
import app.ui.Metrics;
import app.ui.Span2;
import app.ui.TraceLog;

public class SaveTracingDataWorker extends Worker {

    /**
     * Shared by every worker instance and keyed by tag; registering again under the same tag
     * replaces the earlier entry.
     */
    private static final Map<String, ItemStore> storages = new HashMap<>();
    private static final Map<String, Metrics.SpanBuffer> buffers = new HashMap<>();

    public static void registerBuffer(String tag, Metrics.SpanBuffer buffer) {
        buffers.put(tag, buffer);
    }

    public static void registerStorage(String tag, ItemStore storage) {
        storages.put(tag, storage);
    }

    public SaveTracingDataWorker(
            Context context,
            WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        synchronized (this) {
            TraceLog.debug("[SaveTracingDataWorker] Locking latch : " + this);
            TraceLog.debug("[SaveTracingDataWorker] do work: " + getTags());
            try {
                String tag = getInputData().getString("Tag");
                ItemStore storage = storages.get(tag);
                Metrics.SpanBuffer tracingReporter = buffers.get(tag);
                // If the store or the buffer is not registered for this tag, the buffered spans
                // stay where they are and the run still ends in success.
                if (storage != null && tracingReporter != null) {
                    TraceLog.debug("[SaveTracingDataWorker] storage : " + storage.hashCode());
                    TraceLog.debug("[SaveTracingDataWorker] tracingReporter : " + tracingReporter.hashCode());
                    List<Span2> list = tracingReporter.takeSpans();
                    List<Span2> spansInDb = storage.getItems();
                    TraceLog.debug("[SaveTracingDataWorker] currently " + spansInDb.size() + " spans saved in db");
                    // New spans go after the stored ones, so the list runs oldest first and
                    // trimming from the front drops the oldest.
                    spansInDb.addAll(list);
                    // Cap of 250, e.g. 240 stored plus 30 new gives 270, so the first 20 are
                    // dropped.
                    if (spansInDb.size() > 250){
                        // The prefix is taken from a copy, so removing from spansInDb does not
                        // disturb the sublist being passed to removeAll.
                        List<Span2> spansToRemove = new LinkedList<>(spansInDb).subList(0, spansInDb.size() - 250);
                        TraceLog.debug("[SaveTracingDataWorker] too much spans in db. Loosing " + spansToRemove.size() + " spans");
                        spansInDb.removeAll(spansToRemove);
                    }
                    storage.setItems(spansInDb);
                    TraceLog.debug("[SaveTracingDataWorker] " + list.size() + " new spans saved");
                    TraceLog.debug("[SaveTracingDataWorker] currently " + storage.getItems().size() + " spans in db");
                }
                TraceLog.debug("[SaveTracingDataWorker] Unlocking latch : " + this);
                return Result.success();
            } catch (Exception e) {
                TraceLog.error("[SaveTracingDataWorker] error during do work : " + e.getMessage());
                TraceLog.debug("[SaveTracingDataWorker] Unlocking latch : " + this);
                return Result.failure();
            }
        }
    }
}
