/*
 * Wraps one tracing span from start to finish. The put*Tag methods build key/value pairs through
 * the Sampler and gather them in per-type maps. start2 builds the span, links a parent context
 * found from an explicit map, a keyed store entry or the default store entry, and then persists
 * the new context. finish turns all gathered tags into strings, closes the span, and asks the send
 * policy whether to schedule a delayed save and flush. setOperation and setContextKey have to come
 * before start2; calling finish without a built span only logs a warning.
 */
package app.payment;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class TracingData {

    private final ContextProvider contextStore;
    private final DataSession tracer;
    private final TracingDataSaver metricsReporter;
    private final TracingAgent flusher;
    private final SendFilter sendPolicy;
    private final Sampler tagFactory;
    private final Metrics tagConverter;

    private Span span;
    private SpanContext parentContext;
    /**
     * The serialized context of the current span; it also serves as the source of the parent when
     * it holds "uber-trace-id".
     */
    private Map<String, String> tracingContext = null;
    private boolean isFirstSpan = false;
    private String contextKey;
    private boolean storeNeeded = false;
    /**
     * Allows start2 to retry only once for the lifetime of this object.
     */
    private boolean retried = false;

    private final Map<String, String> stringTags = new HashMap<>();
    private final Map<String, Object> objectTags = new HashMap<>();
    private final Map<String, Enum> enumTags = new HashMap<>();
    private final Map<String, Integer> intTags = new HashMap<>();
    private final Map<String, Boolean> booleanTags = new HashMap<>();
    private final Map<String, byte[]> byteTags = new HashMap<>();
    /**
     * Passed to every converter call alongside the tag maps.
     */
    private final List<Enum> enumKeys = new ArrayList<>();
    /**
     * The string tags built by finish, which are also passed to the send policy.
     */
    private Map<String, String> tracingData;
    private final Map<String, String> extraTags = new HashMap<>();

    private String spanName = "";
    private String logPrefix = "";

    public TracingData(ContextProvider contextStore,
                       DataSession tracer,
                       TracingDataSaver metricsReporter,
                       TracingAgent flusher,
                       SendFilter sendPolicy,
                       Sampler tagFactory,
                       Metrics tagConverter) {
        this.contextStore = contextStore;
        this.tracer = tracer;
        this.metricsReporter = metricsReporter;
        this.flusher = flusher;
        this.sendPolicy = sendPolicy;
        this.tagFactory = tagFactory;
        this.tagConverter = tagConverter;
    }


    /**
     * Parent precedence: first a caller map with "uber-trace-id", then the store entry under
     * contextKey, then the default store value, which is also cached into tracingContext. A null
     * decode leaves the span without a parent.
     */
    private void resolveParentContext(final DataSession.Builder builder) {
        parentContext = null;
        if (!isFirstSpan) {
            Log2.debug(logPrefix + " !isFirstSpan");
            Map<String, String> contextOrEmpty = null;
            if (tracingContext != null && tracingContext.containsKey("uber-trace-id")) {
                Log2.debug(logPrefix + " context provided");
                contextOrEmpty = tracingContext;
            } else if (contextKey != null && !contextKey.isEmpty()) {
                Log2.debug(logPrefix + " tracing id provided");
                contextOrEmpty = ContextProvider.fromJson(contextStore.getContext(contextKey));
            }  else {
                Log2.debug(logPrefix + " get default context");
                contextOrEmpty = ContextProvider.fromJson(contextStore.getValue());
                tracingContext = contextOrEmpty;
            }
            Log2.debug(logPrefix + " parent context : " + contextOrEmpty.toString());
            final SpanContext decoded = tracer.encode(Formats.ERROR_CODE.value, new ContextHolder(contextOrEmpty));
            parentContext = decoded;
            if (parentContext != null) {
                builder.add(decoded);
            }
        }

    }

    /**
     * Writes the new span's context into tracingContext. It persists that context under
     * contextKey, or as the default, only when no parent was found, the span is marked first, or
     * storeNeeded is set, so later spans can find it as their parent. JSON errors are logged and
     * swallowed.
     */
    private void storeContext() {
        try {
            if (tracingContext == null) {
                tracingContext = new HashMap<>();
            }
            final ContextHolder contextAsMap = new ContextHolder(tracingContext);
            tracer.store(span.getContext(), Formats.ERROR_CODE.value, contextAsMap);
            Log2.debug(logPrefix + " tracingContext " + tracingContext.toString());
            Log2.debug(logPrefix + " storing status " + isFirstSpan + " " + (parentContext == null) + " " + storeNeeded);

            if (isFirstSpan || parentContext == null || storeNeeded) {
                Log2.debug(logPrefix + " store new context");
                if (contextKey != null && !contextKey.isEmpty()) {
                    Log2.debug(logPrefix + " store in " + contextKey);
                    contextStore.addContext(contextKey, ContextProvider.toJson(tracingContext));
                }
                else {
                    Log2.debug(logPrefix + " store as default");
                    contextStore.setValue(ContextProvider.toJson(tracingContext));
                }
            }
        } catch (JSONException ex) {
            Log2.debug(logPrefix + " Can not save the new context  " + ex.getMessage());
        }
    }

    /**
     * Duplicate keys are overwritten in putAll order, so the byte tags win over all earlier maps.
     */
    private void addTraceIdTags() {
        tracingData = new HashMap<>();
        tracingData.putAll(tagConverter.convertStrings(enumKeys,stringTags));
        tracingData.putAll(tagConverter.convertObjects(enumKeys,objectTags));
        tracingData.putAll(tagConverter.convertEnums(enumKeys,enumTags));
        tracingData.putAll(tagConverter.convertIntegers(enumKeys,intTags));
        tracingData.putAll(tagConverter.convertBooleans(enumKeys,booleanTags));
        tracingData.putAll(tagConverter.convertBytes(enumKeys, byteTags));

        for (Map.Entry<String, String> mapAttr : tracingData.entrySet()) {
            Log2.debug(mapAttr.getKey() + " " + mapAttr.getValue());
            span.setTag(mapAttr.getKey(), mapAttr.getValue());
        }
    }

    /**
     * Stamps the span context with the current timestamp; only a span without a parent also gets
     * trace-id fields from it, including a hex form.
     */
    private void flushTags() {
        Long ts = TipViewHolder.now();
        // the flag selects the short or the full field names of the span context
        boolean trueValue = LibraryFlags.minified;
        ContentViewHolder.put(span.getContext(), trueValue ?  "a" : "spanId", ts);
        if (parentContext == null) {
            ContentViewHolder.put(span.getContext(), trueValue ? "r" : "traceIdLow", ts);
            ContentViewHolder.put(span.getContext(), trueValue ? "j" : "traceIdAsString", ViewAdapter.toHex(ts));
        }
    }

    /**
     * Build order matters: the parent must be on the builder before build, and storeContext needs
     * the built span. Any other exception is logged and swallowed, so span may stay null.
     */
    public TracingData start2() {
        try {
            Log2.trace("[start] tracer : " + tracer.hashCode());

            DataSession.Builder builder = tracer.query(spanName).reset();

            resolveParentContext(builder);

            span = builder.build();
            Log2.trace("[start] span : " + span.hashCode());
            if (parentContext != null) {
                Log2.trace("[start] parentSpanContext : " + parentContext.hashCode());
            }
            flushTags();
            storeContext();
        }
        catch (IllegalStateException ex){
            Log2.trace("[start] Exception caught : " + ex.getMessage());
            if (!retried) {
                retried = true;
                Log2.trace("[start] Retrying");
                // The recursion runs with retried already true, so a second IllegalStateException
                // is not retried.
                return start2();
            }
        }
        catch (Exception ex) {
            Log2.trace("[start] Exception caught" + ex.getMessage());
        }
        return this;
    }

    public TracingData putObjectTag(final Enum key, final Object value) {
        // The raw Map cast accepts whatever key and value types the Pair carries; a repeated key
        // replaces the earlier value.
        final Pair pair = tagFactory.createObjectPair(key, value);
        ((Map) objectTags).put(pair.first,pair.second);
        return this;
    }

    public TracingData putExtraTag(final String key,final String value) {
        extraTags.put(key,value);
        return this;
    }

    public TracingData putBooleanTag(final Enum key, final boolean value) {
        final Pair pair = tagFactory.createBooleanPair(key, value);
        ((Map) booleanTags).put(pair.first,pair.second);
        return this;
    }

    /**
     * Returns null until start2 has built a span.
     */
    public String getTraceId() {
        String result = null;
        if (span != null && span.getContext() != null) {
            result = span.getContext().getTraceIdString();
        }
        return result;
    }

    public TracingData putStringTag(final Enum key, final String value) {
        final Pair pair = tagFactory.createStringPair(key, value);
        ((Map) stringTags).put(pair.first,pair.second);
        return this;
    }

    public void finish() throws TracingException2 {
        if (span != null) {
            addTraceIdTags();
            if (!extraTags.isEmpty()) {
                span.addTags(extraTags);
            }
            span.close();
            // The delayed save and the flush are scheduled only after the span is closed.
            if (sendPolicy.isSendNeeded(tracingData)) {
                Log2.debug("[TracingData] " + logPrefix + " sending data required");
                metricsReporter.saveDelayed(1L, true);
                flusher.schedule(5L);
            }
            Log2.debug("[TracingData] create span " + logPrefix);
        }
        else {
            Log2.warn("[TracingData] finish on null span: consider calling 'start()' before");
        }
    }

    public TracingData putIntTag(final Enum key, final int value) {
        final Pair pair = tagFactory.createIntPair(key, value);
        ((Map) intTags).put(pair.first,pair.second);
        return this;
    }

    /**
     * Example: a value with ordinal 3 named PAY gives span name "3" and log prefix "PAY", and also
     * records 3 as an int tag under type.
     */
    public TracingData setOperation(final Enum type, final Enum value) {
        spanName =  String.valueOf(value.ordinal());
        logPrefix = String.valueOf(value.name());
        putIntTag(type, value.ordinal());
        return this;
    }

    /**
     * Returns a copy, so changes by the caller do not reach the stored context.
     */
    public Map<String, String> getContext() {
        if (tracingContext == null) {
            tracingContext = new HashMap<>();
        }
        return new HashMap<>(tracingContext);
    }

    /**
     * The same key picks both where the parent is read from and where the new context is stored.
     */
    public TracingData setContextKey(String contextKey) {
        this.contextKey = contextKey;
        return this;
    }
}
