/*
 * Assembles a tracing setup from a Builder and exposes it through span factories. Builder holds
 * each component with a default, and build refuses to proceed without an Android context. The
 * constructor wraps the event sink and endpoint in a TraceSettings, creates a TracingDataSaver and
 * a TracingAgent sharing one AndroidLogger and reporter, starts the agent, and builds a Jaeger
 * tracer that reports through the saver's reporter. addContext and getContext move string maps
 * through the context provider as JSON text.
 */
package app.payment;

import android.content.Context;

import java.util.Map;

import org.json.JSONException;

public class TracingService {

    private final DataSession tracer;

    private final TracingAgent agent;

    private final Sampler sampler;

    private final SendFilter propagator;

    private final Metrics metrics;

    private final ContextProvider contextProvider;

    private final int timeoutSeconds;

    private final TraceSettings spanBuffer;

    private final TracingDataSaver tracerFactory;
    private final Context androidContext;

    private final Reporter reporter;
    private final int maxSpans;
    private final String serviceName;


    /**
     * The agent is started here, so each built service starts its own agent; the tracer samples
     * through ConstSampler(true), and the builder's sampler reaches only the TracingData objects.
     */
    private TracingService(Builder builder) throws TracingException2 {

        this.serviceName = builder.serviceName;
        this.reporter = builder.reporter;
        this.sampler = builder.sampler;
        this.propagator = builder.propagator;
        this.metrics = builder.metrics;
        this.contextProvider = builder.contextProvider;
        this.maxSpans = builder.maxSpans;
        this.timeoutSeconds = builder.timeoutSeconds;
        this.androidContext = builder.androidContext;
        spanBuffer= new TraceSettings(builder.eventSink, builder.endpoint, serviceName);

        AndroidLogger aclg = new AndroidLogger(androidContext);

        tracerFactory = new TracingDataSaver(aclg, reporter, maxSpans, serviceName);
        agent = new TracingAgent(aclg, reporter, spanBuffer, timeoutSeconds, serviceName);
        agent.start();
        tracer = new io.jaegertracing.internal.JaegerTracer.Builder(serviceName)
                .withReporter(tracerFactory.getReporter())
                .withSampler(new ConstSampler(true))
                .withTag("hostname", "localhost")
                .withTag("ip", "localhost")
                .build();

    }

    public static Builder  builder(){
        return new Builder();
    }

    public static class Builder{
        private EventSink eventSink;
        /**
         * No Builder method sets metrics, so it always stays a DefaultIdResolver; eventSink stays
         * null unless withEventSink is called.
         */
        private Reporter reporter =  new DefaultReporter();
        private Sampler sampler = new DefaultResult();
        private Metrics metrics = new DefaultIdResolver();
        private SendFilter propagator = new DefaultPropagator();
        private ContextProvider contextProvider = new UuidIdentity();
        private int maxSpans = 10;

        private int timeoutSeconds = 180;
        private Context androidContext;
        private String serviceName = "Default";

        /**
         * Passed with eventSink and serviceName into TraceSettings at construction, so changing
         * the builder afterwards does not affect a service already built.
         */
        private String endpoint = "http://localhost:6832";

        /**
         * Package-private, so code outside this package obtains a Builder through
         * TracingService.builder().
         */
        Builder(){

        }
        public Builder withContextProvider(ContextProvider contextProvider){
            this.contextProvider = contextProvider;
            return this;
        }

        public Builder withTimeout(int timeout){
            this.timeoutSeconds = timeout;
            return this;
        }

        public Builder withServiceName(String name){
            this.serviceName = name;
            return this;
        }

        /**
         * Only androidContext is checked; every other field keeps its default or the last value
         * set.
         */
        public TracingService build() throws DataException, TracingException2 {
            if(androidContext == null){
                throw new DataException("androidContext is missing, please call withAndroidContext(...)" );
            }
            return  new TracingService(this);
        }

        public Builder withMaxSpans(int spans){
            this.maxSpans = spans;
            return this;
        }
        public Builder withSampler(Sampler sampler){
            this.sampler = sampler;
            return this;
        }

        public Builder withEventSink(EventSink eventSink){
            this.eventSink = eventSink;
            return this;
        }

        public Builder withAndroidContext(Context androidContext){
            this.androidContext = androidContext;
            return this;
        }

        public Builder withReporter(Reporter reporter){
            this.reporter = reporter;
            return this;
        }

        public Builder withPropagator(SendFilter propagator){
            this.propagator = propagator;
            return this;
        }

        public Builder withEndpoint(String endpoint){
            this.endpoint = endpoint;
            return this;
        }

    }

    public void addContext(String key, Map<String, String> context) throws JSONException {
        this.contextProvider.addContext(key,ContextProvider.toJson(context));
    }

    /**
     * Returns a new TracingData on each call, all of them sharing this service's tracer, saver and
     * agent.
     */
    public TracingData getSpanFactory(){
        return new TracingData(contextProvider, tracer, tracerFactory, agent, propagator,sampler,metrics);
    }

    /**
     * Decodes the stored string back into a map, mirroring addContext, which encodes the map
     * before storing it.
     */
    public Map<String,String> getContext(String key){
        return ContextProvider.fromJson(this.contextProvider.getContext(key));
    }

    public TracingDataSaver getTracerFactory() {
        return tracerFactory;
    }

    public TracingAgent getAgent() {
        return agent;
    }
}
