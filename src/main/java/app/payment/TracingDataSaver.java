package app.payment;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;

import java.util.ArrayList;
import java.util.List;

/**
 * The helper to ease usage of SaveTracingDataWorker.
 *
 */
public class TracingDataSaver {

    /**
     * A reporter keeping spans in memory until they are saved.
     */
    public class InMemoryReporter implements SpanSink {
        /**
         * Guarded by this reporter's own monitor in both report and drainSpans.
         */
        private final List<SavedSpan> spans = new ArrayList<>();

        /**
         * Drain the in memory spans list. Will reset the memory spans list.
         *
         * @return The saved spans
         */
        public List<SavedSpan> drainSpans() {
            List<SavedSpan> toSave;
            // Copying and clearing under one lock puts a concurrently reported span in either this
            // batch or the next, never lost between them.
            synchronized (this) {
                toSave = new ArrayList<>(spans);
                spans.clear();
                Log2.debug("[CustomInMemoryReporter] now " + spans.size() + " spans in memory after clean");
                Log2.debug("[CustomInMemoryReporter] returning " + toSave.size() + " for save");
                return toSave;
            }
        }

        @Override
        public void report(io.jaegertracing.internal.uff70 span) {
            synchronized (this) {
                SavedSpan toSave =  ClickListenerAdapter.toSavedSpan(span);
                spans.add(toSave);
                Log2.debug("[CustomInMemoryReporter] now " + spans.size() + " spans in memory");
                try {
                    // Every span schedules with KEEP, so a pending save keeps its start and a steady
                    // stream does not postpone it. A failure is only logged and the span stays in
                    // memory.
                    saveDelayed(delay, false);
                } catch (TracingException2 e) {
                    Log2.error("report saveDelayed failed: " + e.getMessage());
                }
            }
        }

        @Override
        public void flush() {
            // no-op
        }
    }

    /**
     * Used to schedule the save work.
     */
    private final AndroidLogger repository;

    private final int delay;

    private final String workName;

    private final InMemoryReporter reporter;

    /**
     * Instantiates a new TracingDataSaver.
     *
     * @param repository used to schedule the save work
     * @param storage the storage registered for the save work
     * @param delay the delay before saving (in seconds)
     * @param workName the suffix of the work name
     */
    public TracingDataSaver(AndroidLogger repository, Reporter storage, int delay, String workName) {
        this.repository = repository;
        this.delay = delay;
        // The full name is the unique-work key and also the key under which the storage and
        // reporter are registered for the worker.
        this.workName = "SaveTracingDataWorker-" + workName;
        this.reporter = new InMemoryReporter();
        SaveTracingDataWorker.registerStorage(this.workName, storage);
        SaveTracingDataWorker.registerReporter(this.workName, this.reporter);
    }

    /**
     * Save work waits until device storage is not low.
     */
    private Constraints buildConstraints() {
        return new Constraints.Builder()
                .setRequiresStorageNotLow(true)
                .build();
    }

    /**
     * Save current traces immediately.
     * @param replace set to {@code true} to replace existing running job with this request, set to {@code false} to keep
     * existing running job.
     *
     * @throws TracingException2 the tracing exception 2
     */
    public void saveNow(boolean replace) throws TracingException2 {
        // With replace false, an already queued delayed save is kept and its later start stands.
        saveDelayed(0, replace);
    }

    /**
     * Save current traces after given delay.
     * @param secondsDelay the delay to use to start the job (in seconds)
     * @param replace set to {@code true} to replace existing running job with this request, set to {@code false} to keep
     * existing running job.
     *
     * @throws TracingException2 the tracing exception 2
     */
    public void saveDelayed(long secondsDelay, boolean replace) throws TracingException2 {
        // KEEP leaves a pending or running save in place and drops this request. REPLACE cancels
        // it and starts over with the new delay.
        ExistingWorkPolicy existingWorkPolicy = ExistingWorkPolicy.KEEP;
        if (replace) {
            existingWorkPolicy = ExistingWorkPolicy.REPLACE;
        }
        repository.enqueueUniqueWork(this.workName, existingWorkPolicy,
                repository.buildDelayedRequest(secondsDelay, this.workName, buildConstraints(), SaveTracingDataWorker.class));
        Log2.debug("[SaveTracingDataWorker] saving spans in " + secondsDelay + "s");
    }

    /**
     * Gets reporter.
     *
     * @return the reporter
     */
    public InMemoryReporter getReporter() {
        return reporter;
    }
}
