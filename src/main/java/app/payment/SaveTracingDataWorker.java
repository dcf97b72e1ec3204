package app.payment;

import android.content.Context;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Moves spans drained from an in-memory reporter into a persistent Reporter, both chosen by the
 * "Tag" string in the worker's input data. Both must be registered under the same tag through the
 * static methods before the work runs; otherwise doWork succeeds without doing anything. The
 * stored list is trimmed to its 250 newest entries.
 */
public class SaveTracingDataWorker extends Worker {
    /**
     * Both maps are static and shared by every worker instance; registering a tag again replaces
     * the earlier object.
     */
    private static final Map<String, Reporter> storages = new HashMap<>();
    private static final Map<String, TracingDataSaver.InMemoryReporter> reporters = new HashMap<>();

    public SaveTracingDataWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static void registerStorage(String tag, Reporter storage) {
        storages.put(tag, storage);
    }

    public static void registerReporter(String tag, TracingDataSaver.InMemoryReporter tracingReporter) {
        reporters.put(tag, tracingReporter);
    }

    @Override
    public Result doWork() {
        // The lock is the worker instance, so it serializes calls on this object only, not across
        // separate workers that share a tag.
        synchronized (this) {
            Log2.debug("[SaveTracingDataWorker] Locking latch : " + this);
            Log2.debug("[SaveTracingDataWorker] do work: " + getTags());
            try {
                Data inputData = getInputData();
                String tag = inputData.getString("Tag");

                Reporter storage = storages.get(tag);
                TracingDataSaver.InMemoryReporter tracingReporter = reporters.get(tag);

                if (storage != null && tracingReporter != null) {
                    Log2.debug("[SaveTracingDataWorker] storage : " + storage.hashCode());
                    Log2.debug("[SaveTracingDataWorker] tracingReporter : " + tracingReporter.hashCode());

                    List<String> spans = tracingReporter.drainSpans();
                    List<String> oldSpans = storage.loadSpans();

                    Log2.debug("[SaveTracingDataWorker] currently " + oldSpans.size() + " spans saved in db");

                    oldSpans.addAll(spans);

                    if (oldSpans.size() > 250) {
                        // The copy keeps the range to drop independent of oldSpans; for 240 stored
                        // plus 20 new spans, the first 10 are dropped. removeAll removes every
                        // equal string, so a duplicate of a dropped span further on is removed too
                        // and fewer than 250 may remain.
                        List<String> spansToRemove = new LinkedList<>(oldSpans).subList(0, oldSpans.size() - 250);
                        Log2.debug("[SaveTracingDataWorker] too much spans in db. Loosing "
                                + spansToRemove.size() + " spans");
                        oldSpans.removeAll(spansToRemove);
                    }
                    storage.saveSpans(oldSpans);

                    Log2.debug("[SaveTracingDataWorker] " + spans.size() + " new spans saved");
                    Log2.debug("[SaveTracingDataWorker] currently " + storage.loadSpans().size() + " spans in db");
                }
                Log2.debug("[SaveTracingDataWorker] Unlocking latch : " + this);

                return Result.success();
            } catch (Exception e) {
                Log2.error("[SaveTracingDataWorker] error during do work : " + e.getMessage());
                Log2.debug("[SaveTracingDataWorker] Unlocking latch : " + this);
                return Result.failure();
            }
        }
    }
}
