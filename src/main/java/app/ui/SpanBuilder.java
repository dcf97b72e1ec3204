/*
 * Collects typed tags for one tracing span, starts the span through the tracer with a parent taken
 * from a given or stored text-map context, and finishes it with converted tags. Operation, name,
 * context and the first-span flag must be set before start(), which picks the parent, builds the
 * span, writes generated ids and persists the injected context to the ContextProvider. At finish()
 * the ParamConverter merges the tags gathered through the BundleBuilder and they are set on the
 * span. If the ParamValidator then passes, metrics are incremented and the Scheduler is called.
 */
package app.ui;

import android.os.Bundle;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class SpanBuilder {
    /**
     * Keys come from the BundleBuilder pair, or are raw from addBundle and setError; a repeated
     * key replaces the earlier value.
     */
    private final Map<String, String> stringTags = new HashMap();
    private final Map<String, Object> objectTags = new HashMap();
    private final Map<String, Enum> enumTags = new HashMap();
    private final Map<String, Integer> intTags = new HashMap();
    private final Map<String, Boolean> boolTags = new HashMap();
    private final Map<String, byte[]> byteTags = new HashMap();
    /**
     * Passed along with each typed map to every ParamConverter call; duplicates are kept.
     */
    private final List<Enum> labels = new ArrayList();
    private final Map<String, String> extraTags = new HashMap();
    /**
     * Stays null until finish() runs flushTags, then holds the merged converted tags that the
     * sampler checks.
     */
    private Map<String, String> spanTags = null;
    /**
     * Used as the span's operation name; stays empty unless setOperation supplies an ordinal.
     */
    private String operationId = "";
    private String componentName = "";
    /**
     * Selects a named slot in the ContextProvider; null or empty means the default slot.
     */
    private String traceName = null;
    private Map<String, String> tracingContext = null;
    /**
     * Set by attachParent and left null for a first span or a failed extraction; null makes
     * start() persist the context and add root trace ids.
     */
    private SpanContext parentContext = null;
    private Span span = null;
    private boolean firstSpan = false;
    private boolean forceStore = false;
    /**
     * Allows start() only one retry after IllegalStateException over the builder's whole life,
     * since nothing resets it.
     */
    private boolean retried = false;
    private final ContextProvider contextStore;
    private final Tracer tracer;
    private final Metrics metrics;
    private final Scheduler waiter;
    private final ParamValidator sampler;
    private final BundleBuilder pairFactory;
    private final ParamConverter collector;

    /**
     * Rebuilds spanTags on every call, and later putAll calls win on shared keys, so a byte tag
     * overrides a string tag that converts to the same key. Needs a non-null span, which finish()
     * checks.
     */
    private void flushTags() {
        this.spanTags = new HashMap();
        this.spanTags.putAll(this.collector.convertStrings(this.labels, this.stringTags));
        this.spanTags.putAll(this.collector.convertObjects(this.labels, this.objectTags));
        this.spanTags.putAll(this.collector.convertEnums(this.labels, this.enumTags));
        this.spanTags.putAll(this.collector.convertIntegers(this.labels, this.intTags));
        this.spanTags.putAll(this.collector.convertBooleans(this.labels, this.boolTags));
        this.spanTags.putAll(this.collector.convertBytes(this.labels, this.byteTags));
        for (Map.Entry<String, String> e : this.spanTags.entrySet()) {
            TraceLog.debug(e.getKey() + " " + e.getValue());
            this.span.setTag(e.getKey(), e.getValue());
        }
    }

    private void storeContext() {
        try {
            if (this.tracingContext == null) {
                this.tracingContext = new HashMap();
            }
            // Writes the new span's context into tracingContext; on the default-context path this
            // is the same map the parent was read from.
            this.tracer.inject(this.span.context(), Propagation.TextMapFormat.TEXT_MAP, new TraceContextWrapper(this.tracingContext));
            TraceLog.debug(this.componentName + " tracingContext " + this.tracingContext.toString());
            TraceLog.debug(this.componentName + " storing status " + this.firstSpan + " " + (this.parentContext == null) + " " + this.forceStore);
            // Persists only for a root span (first or parentless) or when forced; a child of a
            // found parent leaves the stored context unchanged.
            if (this.firstSpan || this.parentContext == null || this.forceStore) {
                TraceLog.debug(this.componentName + " store new context");
                String str = this.traceName;
                if (str != null && !str.isEmpty()) {
                    TraceLog.debug(this.componentName + " store in " + this.traceName);
                    this.contextStore.setContext(this.traceName, ContextProvider.toJsonString(this.tracingContext));
                } else {
                    TraceLog.debug(this.componentName + " store as default");
                    this.contextStore.setValue(ContextProvider.toJsonString(this.tracingContext));
                }
            }
        } catch (JSONException e) {
            TraceLog.debug(this.componentName + " Can not save the new context  " + e.getMessage());
        }
    }

    /**
     * With no parent, the trace id tags reuse the new span id, so a root span's trace id equals
     * its span id. The one-letter keys replace the long names when TracingConstants.ENABLED is
     * true.
     */
    private void addTraceIds() {
        Long newId = IdGenerator.nextId();
        boolean compactKeys = TracingConstants.ENABLED;
        Tags.set(this.span.context(), compactKeys ? "a" : "spanId", newId);
        if (this.parentContext == null) {
            Tags.set(this.span.context(), compactKeys ? "r" : "traceIdLow", newId);
            Tags.set(this.span.context(), compactKeys ? "j" : "traceIdAsString", HexCodec.toHex(newId.longValue()));
        }
    }

    /**
     * Looks for a parent first in a tracingContext holding "uber-trace-id", then in the slot named
     * by traceName, then in the default slot, which is also adopted as tracingContext. A first
     * span skips the lookup and keeps parentContext null.
     */
    private void attachParent(Tracer.SpanStarter spanStarter) {
        this.parentContext = null;
        if (!this.firstSpan) {
            TraceLog.debug(this.componentName + " !isFirstSpan");
            Map<String, String> map = this.tracingContext;
            Map<String, String> parentContextMap;
            if (map != null && map.containsKey("uber-trace-id")) {
                TraceLog.debug(this.componentName + " context provided");
                parentContextMap = this.tracingContext;
            } else {
                String str = this.traceName;
                if (str != null && !str.isEmpty()) {
                    TraceLog.debug(this.componentName + " tracing id provided");
                    parentContextMap = ContextProvider.parseMap(this.contextStore.getContext(this.traceName));
                } else {
                    TraceLog.debug(this.componentName + " get default context");
                    parentContextMap = ContextProvider.parseMap(this.contextStore.getValue());
                    this.tracingContext = parentContextMap;
                }
            }
            TraceLog.debug(this.componentName + " parent context : " + parentContextMap.toString());
            this.parentContext = this.tracer.extract(Propagation.TextMapFormat.TEXT_MAP, new TraceContextWrapper(parentContextMap));
            SpanContext spanContext = this.parentContext;
            // A null extraction leaves the span without a parent, so addTraceIds and storeContext
            // treat it as a root.
            if (spanContext != null) {
                spanStarter.parent(spanContext);
            }
        }
    }

    /**
     * Makes start() skip the parent lookup, so the new context is always persisted.
     */
    public SpanBuilder markFirstSpan() {
        this.firstSpan = true;
        return this;
    }

    public SpanBuilder addBundle(Bundle metaData) {
        // Keys are stored raw, bypassing the BundleBuilder; Bundle.getString gives null for values
        // that are not strings.
        for (String s : metaData.keySet()) {
            this.stringTags.put(s, metaData.getString(s));
        }
        return this;
    }

    public <T extends Enum> SpanBuilder addIntTag(T tag, int value) {
        Pair<String, Integer> pair = this.pairFactory.put(tag, value);
        this.intTags.put(pair.first, pair.second);
        return this;
    }

    /**
     * Converted tags are set first, then raw addTag entries, then the span finishes. The sampler
     * sees only spanTags, not the raw tags. On a pass, metrics.increment gets 1 and true and
     * waiter.schedule gets 5. Without a started span, only an error is logged.
     */
    public void finish() throws RemoteException {
        Span localSpan = this.span;
        if (localSpan != null) {
            flushTags();
            if (!this.extraTags.isEmpty()) {
                this.span.setTags(this.extraTags);
            }
            this.span.finish();
            if (this.sampler.validate(this.spanTags)) {
                TraceLog.debug("[TracingData] " + this.componentName + " sending data required");
                this.metrics.increment(1L, true);
                this.waiter.schedule(5L);
            }
            TraceLog.debug("[TracingData] create span " + this.componentName);
            return;
        }
        TraceLog.error("[TracingData] finish on null span: consider calling 'start()' before");
    }

    public String getTraceId() {
        Span localSpan = this.span;
        // Null before start() or when the span has no context.
        if (localSpan != null && localSpan.context() != null) {
            return this.span.context().toTraceId();
        }
        return null;
    }

    public SpanBuilder(ContextProvider contextProvider, Tracer tracer, Metrics metrics, Scheduler scheduler, ParamValidator sampler, BundleBuilder pairFactory, ParamConverter collector) {
        this.contextStore = contextProvider;
        this.tracer = tracer;
        this.metrics = metrics;
        this.waiter = scheduler;
        this.sampler = sampler;
        this.pairFactory = pairFactory;
        this.collector = collector;
    }

    /**
     * The ordinal becomes the operation name and also an int tag under key, and the constant's
     * name becomes the log prefix; a constant at ordinal 3 gives operationId "3".
     */
    public <T extends Enum> SpanBuilder setOperation(T key, Enum operation) {
        this.operationId = String.valueOf(operation.ordinal());
        this.componentName = String.valueOf(operation.name());
        addIntTag(key, operation.ordinal());
        return this;
    }

    public SpanBuilder setTracingContext(Map<String, String> traceContext) {
        // Null or empty input is ignored and keeps any earlier context; otherwise a copy is kept,
        // so later edits by the caller do not reach it.
        if (traceContext != null && !traceContext.isEmpty()) {
            this.tracingContext = new HashMap(traceContext);
        }
        return this;
    }

    public Map<String, String> getTracingContext() {
        Map<String, String> map = this.tracingContext;
        // Creates an empty context on first use; the copy returned keeps callers from altering the
        // internal map.
        if (map == null) {
            map = new HashMap<>();
            this.tracingContext = map;
        }
        return new HashMap(map);
    }

    public <T extends Enum> SpanBuilder addLabel(T tag) {
        this.labels.add(tag);
        return this;
    }

    public <T extends Enum> SpanBuilder addStringTag(T tag, String value) {
        Pair<String, String> pair = this.pairFactory.put(tag, value);
        this.stringTags.put(pair.first, pair.second);
        return this;
    }

    public <T extends Enum> SpanBuilder addBoolTag(T tag, boolean value) {
        Pair<String, Boolean> pair = this.pairFactory.putBoolean(tag, value);
        this.boolTags.put(pair.first, pair.second);
        return this;
    }

    /**
     * Raw tags are set on the span after the converted ones and are left out of the sampler check.
     */
    public SpanBuilder addTag(String tag, String value) {
        this.extraTags.put(tag, value);
        return this;
    }

    /**
     * Makes storeContext persist even when a parent context was found.
     */
    public SpanBuilder forceStore() {
        this.forceStore = true;
        return this;
    }

    public <T extends Enum> SpanBuilder addByteTag(T tag, byte[] value) {
        Pair<String, byte[]> pair = this.pairFactory.putBytes(tag, value);
        this.byteTags.put(pair.first, pair.second);
        return this;
    }

    public String getName() {
        return this.traceName;
    }

    public SpanContext getSpanContext() {
        Span localSpan = this.span;
        if (localSpan != null) {
            return localSpan.context();
        }
        return null;
    }

    /**
     * Writes "true" under the ERROR key and the enum's name under the ERROR_DETAILS key, bypassing
     * the BundleBuilder; both are converted with the other string tags at finish().
     */
    public <T extends Enum> SpanBuilder setError(T error) {
        this.stringTags.put(String.valueOf(TagKeys.ERROR.getKey()), String.valueOf(true));
        this.stringTags.put(String.valueOf(TagKeys.ERROR_DETAILS.getKey()), error.name());
        return this;
    }

    public <T extends Enum> SpanBuilder addEnumTag(T tag, Enum value) {
        Pair<String, Enum> pair = this.pairFactory.putEnum(tag, value);
        this.enumTags.put(pair.first, pair.second);
        return this;
    }

    public <T extends Enum> SpanBuilder addObjectTag(T tag, Object value) {
        Pair<String, Object> pair = this.pairFactory.put(tag, value);
        this.objectTags.put(pair.first, pair.second);
        return this;
    }

    public SpanBuilder setName(String name) {
        this.traceName = name;
        return this;
    }

    /**
     * Builds the span from operationId and attaches a parent before adding ids and storing the
     * context, because those steps read span and parentContext.
     */
    public SpanBuilder start() {
        try {
            TraceLog.warn("[start] tracer : " + this.tracer.hashCode());
            Tracer.SpanStarter spanBuilder = this.tracer.buildSpan(this.operationId).start();
            attachParent(spanBuilder);
            this.span = spanBuilder.build();
            TraceLog.warn("[start] span : " + this.span.hashCode());
            if (this.parentContext != null) {
                TraceLog.warn("[start] parentSpanContext : " + this.parentContext.hashCode());
            }
            addTraceIds();
            storeContext();
        } catch (IllegalStateException e) {
            TraceLog.warn("[start] Exception caught : " + e.getMessage());
            if (!this.retried) {
                this.retried = true;
                TraceLog.warn("[start] Retrying");
                return start();
            }
        } catch (Exception e2) {
            TraceLog.warn("[start] Exception caught" + e2.getMessage());
        }
        return this;
    }
}
