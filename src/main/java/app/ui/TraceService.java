/*
 * Defines an RPC service with two calls, startTrace and joinTrace, each taking one request struct
 * and answering with a TraceInfo, together with the server and client plumbing for both a blocking
 * and a callback style. On the server, a processor maps each method name to a function object that
 * supplies an empty args struct, has it filled from the wire, calls the user's Iface or AsyncIface
 * implementation, and wraps the return value in a result struct whose only field is success. On
 * the client, SyncClient writes an args struct and then reads the matching result, while
 * AsyncClient queues a call object on a ClientManager and later decodes the buffered reply by
 * reusing SyncClient's receive logic. The four struct classes each serialize through either a
 * field-tagged scheme or a compact bitset scheme, chosen by the protocol they are handed.
 */
package app.ui;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Serves only as a namespace: it declares no fields or constructors of its own, so everything is
 * reached through its static nested types.
 */
public class TraceService {
    /**
     * Blocking contract that a server implementation provides and that SyncClient also implements,
     * so one interface type describes both ends. Returning null from either method leaves the
     * reply's success field unset, which SyncClient reports as an ApplicationException with code
     * 5.
     */
    public interface Iface {

        public TraceInfo joinTrace(TraceJoinRequest request) throws StructException;

        public TraceInfo startTrace(TraceStartRequest request) throws StructException;

    }

    /**
     * Callback contract: no reply leaves the server until the implementation calls onComplete or
     * onError on the handler it was given. AsyncClient implements the same interface, where the
     * handler receives the decoded reply instead.
     */
    public interface AsyncIface {

        public void joinTrace(TraceJoinRequest request, AsyncCallback<TraceInfo> resultHandler) throws StructException;

        public void startTrace(TraceStartRequest request, AsyncCallback<TraceInfo> resultHandler) throws StructException;

    }

    /**
     * Dispatches blocking requests by method name; the name-to-function map is built once per
     * instance in the constructor and handed to ProcessorBase.
     */
    public static class Processor<I extends Iface> extends ProcessorBase<I> implements ProcessorIface {
        private static final Logger LOG = LoggerFactory.getLogger(Processor.class.getName());
        /**
         * Starts from an empty map, so this processor knows exactly the two names that
         * registerFunctions adds.
         */
        public Processor(I iface) {
            super(iface, registerFunctions(new HashMap<String,  ProcessFunction<I, ? extends  SerializableStruct>>()));
        }

        /**
         * Lets a subclass pass a map that already holds extra functions; registerFunctions adds
         * into that same map, and because Map.put replaces, any entry the subclass put under
         * "startTrace" or "joinTrace" is overwritten by the built-in one.
         */
        protected Processor(I iface, Map<String,  ProcessFunction<I, ? extends  SerializableStruct>> functionMap) {
            super(iface, registerFunctions(functionMap));
        }

        /**
         * Mutates and returns the map it is given rather than a copy, so both constructors can
         * pass its result straight to super. The keys must equal the names the clients write in
         * their message headers, e.g. "startTrace" as sent by send_startTrace and
         * AsyncStartTraceCall.writeArgs.
         */
        private static <I extends  Iface> Map<String,  ProcessFunction<I, ? extends  SerializableStruct>> registerFunctions(Map<String,  ProcessFunction<I, ? extends  SerializableStruct>> processMap) {
            processMap.put("startTrace", new  StartTraceFunction());
            processMap.put("joinTrace", new  JoinTraceFunction());
            return processMap;
        }

        /**
         * Server-side adapter for one startTrace request: an empty args struct comes from
         * getEmptyArgsInstance, the base fills it from the wire, then getResult turns it into the
         * reply struct.
         */
        public static class StartTraceFunction<I extends Iface> extends ProcessFunction {
            public StartTraceFunction() {
                // The name passed to super is the same key used in registerFunctions.
                super("startTrace");
            }

            @Override
            protected boolean isSync() {
                return false;
            }

            /**
             * Each call yields a new, empty StartTraceArgs, so fields decoded for one request
             * cannot carry over into the next.
             */
            @Override
            public SerializableStruct getEmptyArgsInstance() {
                return newArgs();
            }

            /**
             * Bridges the untyped base signature to the typed overload below; the cast to
             * StartTraceArgs throws ClassCastException if any other struct type is passed in.
             */
            @Override
            public SerializableStruct getResult(Object iface_, SerializableStruct args_) throws StructException {
                return getResult((I)(Iface)iface_, (StartTraceArgs)args_);
            }

            public StartTraceArgs newArgs(){
                return new StartTraceArgs();
            }

            @Override
            protected boolean isOneway() {
                return false;
            }

            /**
             * A StructException thrown by the implementation propagates unchanged to the caller. A
             * null return leaves success unset, so the reply carries no success field; traced
             * through the client, isSetSuccess() is then false and recv_startTrace throws an
             * ApplicationException with code 5.
             */
            public StartTraceResult getResult(I iface, StartTraceArgs args) throws StructException {
                StartTraceResult result = new StartTraceResult();
                result.success = iface.startTrace(args.request);
                return result;
            }
        }

        /**
         * Same shape as StartTraceFunction, but routes to Iface.joinTrace with JoinTraceArgs in
         * and JoinTraceResult out.
         */
        public static class JoinTraceFunction<I extends Iface> extends ProcessFunction {
            public JoinTraceFunction() {
                super("joinTrace");
            }

            @Override
            protected boolean isSync() {
                return false;
            }

            @Override
            public SerializableStruct getEmptyArgsInstance() {
                // A fresh JoinTraceArgs per request, produced by newArgs just below.
                return newArgs();
            }

            public JoinTraceArgs newArgs() {
                return new  JoinTraceArgs();
            }

            @Override
            public SerializableStruct getResult(Object iface_, SerializableStruct args_) throws StructException {
                // The cast to JoinTraceArgs fails with ClassCastException if the base ever hands
                // over a startTrace struct instead.
                return getResult((I)(Iface)iface_, (JoinTraceArgs)args_);
            }

            @Override
            protected boolean isOneway() {
                return false;
            }

            /**
             * The implementation's return value goes into success as is; null means the reply
             * holds no success field and recv_joinTrace on the client side throws code 5.
             */
            public JoinTraceResult getResult(I iface, JoinTraceArgs args) throws StructException {
                JoinTraceResult result = new JoinTraceResult();
                result.success = iface.joinTrace(args.request);
                return result;
            }
        }

    }

    /**
     * Callback-style dispatcher: its function objects return no value; they pass the
     * implementation a handler from getResultHandler, and the reply is written only when that
     * handler fires.
     */
    public static class AsyncProcessor<I extends  AsyncIface> extends AsyncProcessorBase<I>{
        private static final Logger LOG = LoggerFactory.getLogger(AsyncProcessor.class.getName());
        public AsyncProcessor(I iface) {
            super(iface, registerFunctions(new HashMap<String,  AsyncProcessFunction<I, ? extends  SerializableStruct, ?>>()));
        }

        /**
         * As in Processor, a subclass map is extended in place and its "startTrace" and
         * "joinTrace" entries are replaced by the built-in ones.
         */
        protected AsyncProcessor(I iface, Map<String,  AsyncProcessFunction<I, ? extends  SerializableStruct, ?>> processMap) {
            super(iface, registerFunctions(processMap));
        }

        /**
         * Keys must match the client-side message names, exactly as in
         * Processor.registerFunctions.
         */
        private static <I extends  AsyncIface> Map<String,  AsyncProcessFunction<I, ? extends  SerializableStruct, ?>> registerFunctions(Map<String,  AsyncProcessFunction<I, ? extends  SerializableStruct, ?>> processMap) {
            processMap.put("startTrace", new  AsyncStartTraceProcess());
            processMap.put("joinTrace", new  AsyncJoinTraceProcess());
            return processMap;
        }

        /**
         * Server-side adapter for one callback-style startTrace request; process starts the work
         * and getResultHandler supplies the object that later writes the reply.
         */
        public static class AsyncStartTraceProcess<I extends  AsyncIface> extends AsyncProcessFunction {
            public AsyncStartTraceProcess() {
                super("startTrace");
            }

            /**
             * Supplies the empty struct the base decodes the incoming fields into; a new one per
             * call.
             */
            @Override
            public SerializableStruct newArgsBase() {
                return newArgs();
            }

            @Override
            protected boolean isOneway() {
                return false;
            }

            @Override
            public AsyncCallback<TraceInfo> getResultHandler(final AsyncServer.Responder responder, final int seqid) {
                // fcall captures this function object because inside the anonymous class below,
                // this would refer to the callback, which has no sendResponse.
                final AsyncProcessFunction fcall = this;
                return new AsyncCallback<TraceInfo>() {
                    @Override
                    public void onComplete(TraceInfo o) {
                        StartTraceResult result = new StartTraceResult();
                        // A null value leaves success unset, with the same client-side code 5
                        // outcome as in the blocking path.
                        result.success = o;
                        try {
                            // Normal replies go out with message type byte 2; onError uses 3 for
                            // error replies.
                            fcall.sendResponse(responder, result, (byte) 2, seqid);
                            // Returns at once after a successful send so neither recovery path
                            // below runs.
                            return;
                        } catch (TransportException te) {
                            LOG.error("TTransportException writing to internal frame buffer", te);
                            responder.close();
                        } catch (Exception e){
                            LOG.error("Exception writing to internal frame buffer", e);
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        StartTraceResult result = new StartTraceResult();
                        // Connection-level failures get no reply at all; the responder is simply
                        // closed.
                        if (e instanceof TransportException) {
                            LOG.error("TTransportException inside handler", e);
                            responder.close();
                        } else {
                            ApplicationException af = null;
                            // An ApplicationException from the implementation is forwarded
                            // unchanged, keeping its own code and message.
                            if (e instanceof ApplicationException){
                                LOG.error("TApplicationException inside handler", e);
                                af = (ApplicationException)e;
                            } else {
                                // Any other exception is wrapped with code 6 and its message;
                                // e.getMessage() is passed through even when it is null.
                                LOG.error("Exception inside handler", e);
                                af = new  ApplicationException(6,
                                        e.getMessage());
                            }
                            // There is no further fallback here: if even the error reply cannot be
                            // written, the failure is logged and the responder closed.
                            try {
                                fcall.sendResponse(responder, af, (byte) 3, seqid);
                            } catch (Exception e2) {
                                LOG.error("Exception writing to internal frame buffer", e2);
                                responder.close();
                            }
                        }
                    }
                };
            }

            /**
             * Hands the request and handler to the implementation and returns; the reply is sent
             * only when the implementation later calls onComplete or onError on resultHandler.
             */
            public void process(I iface, StartTraceArgs args, AsyncCallback<TraceInfo> resultHandler) throws StructException {
                iface.startTrace(args.request,resultHandler);
            }

            @Override
            public void process(Object iface_, SerializableStruct args_, AsyncCallback resultHandler) throws StructException {
                // Casts the untyped arguments to the typed overload above; a wrong struct type
                // fails with ClassCastException before the implementation is reached.
                process((I)(AsyncIface)iface_, (StartTraceArgs)args_, resultHandler);
            }

            public StartTraceArgs newArgs(){
                return new StartTraceArgs();
            }
        }

        /**
         * Mirrors AsyncStartTraceProcess for joinTrace, wrapping values in JoinTraceResult and
         * decoding into JoinTraceArgs.
         */
        public static class AsyncJoinTraceProcess<I extends  AsyncIface> extends AsyncProcessFunction {
            public AsyncJoinTraceProcess() {
                super("joinTrace");
            }

            @Override
            public SerializableStruct newArgsBase() {
                return newArgs();
            }

            @Override
            protected boolean isOneway() {
                return false;
            }

            @Override
            public AsyncCallback<TraceInfo> getResultHandler(final AsyncServer.Responder responder, final int seqid) {
                final AsyncProcessFunction fcall = this;
                return new AsyncCallback<TraceInfo>() {
                    @Override
                    public void onComplete(TraceInfo o) {
                        JoinTraceResult result = new JoinTraceResult();
                        // Null from the implementation leaves success unset; recv_joinTrace on the
                        // client then throws code 5.
                        result.success = o;
                        try {
                            // Message type byte 2 for a normal reply, matching
                            // AsyncStartTraceProcess.
                            fcall.sendResponse(responder, result, (byte) 2, seqid);
                            return;
                        } catch (TransportException te) {
                            LOG.error("TTransportException writing to internal frame buffer", te);
                            responder.close();
                        } catch (Exception e){
                            LOG.error("Exception writing to internal frame buffer", e);
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        JoinTraceResult result = new JoinTraceResult();
                        // A TransportException, whether from the implementation or from the write
                        // path above, closes the responder without a reply.
                        if (e instanceof TransportException) {
                            LOG.error("TTransportException inside handler", e);
                            responder.close();
                        } else {
                            ApplicationException af = null;
                            // ApplicationException instances are sent as they are; other
                            // exceptions get wrapped with code 6 below.
                            if (e instanceof ApplicationException){
                                LOG.error("TApplicationException inside handler", e);
                                af = (ApplicationException)e;
                            } else {
                                LOG.error("Exception inside handler", e);
                                af = new  ApplicationException(6,
                                        e.getMessage());
                            }
                            // Error replies use message type byte 3; if this send fails, closing
                            // the responder is all that is left.
                            try {
                                fcall.sendResponse(responder, af, (byte) 3, seqid);
                            } catch (Exception e2) {
                                LOG.error("Exception writing to internal frame buffer", e2);
                                responder.close();
                            }
                        }
                    }
                };
            }

            /**
             * Starts joinTrace and returns without waiting; the outcome arrives only through
             * resultHandler.
             */
            public void process(I iface, JoinTraceArgs args, AsyncCallback<TraceInfo> resultHandler) throws StructException {
                iface.joinTrace(args.request,resultHandler);
            }

            @Override
            public void process(Object iface_, SerializableStruct args_, AsyncCallback resultHandler) throws StructException {
                process((I)(AsyncIface)iface_, (JoinTraceArgs)args_, resultHandler);
            }

            public JoinTraceArgs newArgs(){
                return new JoinTraceArgs();
            }
        }

    }

    /**
     * Blocking client: each public call is a send followed by a receive on the same protocol pair,
     * so the reply read is whichever comes next on the input protocol.
     */
    public static class SyncClient extends SyncClientBase implements Iface {
        public SyncClient(Protocol prot) {
            // Uses one protocol object for both writing requests and reading replies.
            this(prot, prot);
        }

        public SyncClient(Protocol iprot, Protocol oprot) {
            super(iprot, oprot);
        }

        @Override
        public TraceInfo startTrace(TraceStartRequest request) throws StructException {
            // send must precede recv: recv_startTrace blocks reading the reply that this request
            // triggers.
            send_startTrace(request);
            return recv_startTrace();
        }

        /**
         * Split from startTrace so the write and the read can be used separately;
         * AsyncStartTraceCall.getResult uses only the receive half.
         */
        public void send_startTrace(TraceStartRequest request) throws StructException {
            StartTraceArgs args = new StartTraceArgs();
            args.setRequest(request);
            sendBase("startTrace", args);
        }

        /**
         * receiveBase fills result from the input protocol for the named method; the isSetSuccess
         * check then separates a real value from a reply with no success field.
         */
        public TraceInfo recv_startTrace() throws StructException {
            StartTraceResult result = new StartTraceResult();
            receiveBase(result, "startTrace");
            if (result.isSetSuccess()) {
                return result.success;
            }
            // Reached when the server's implementation returned null, since a null success is
            // never written; code 5 marks this case.
            throw new ApplicationException(5, "startTrace failed: unknown result");
        }

        @Override
        public TraceInfo joinTrace(TraceJoinRequest request) throws StructException {
            send_joinTrace(request);
            return recv_joinTrace();
        }

        public void send_joinTrace(TraceJoinRequest request) throws StructException {
            JoinTraceArgs args = new JoinTraceArgs();
            args.setRequest(request);
            sendBase("joinTrace", args);
        }

        /**
         * A reply without a success field, e.g. when the server implementation returned null, ends
         * in the code 5 exception below rather than a null return.
         */
        public TraceInfo recv_joinTrace() throws StructException {
            JoinTraceResult result = new JoinTraceResult();
            receiveBase(result, "joinTrace");
            if (result.isSetSuccess()) {
                return result.success;
            }
            throw new ApplicationException(5, "joinTrace failed: unknown result");
        }

        /**
         * Builds SyncClient instances for code written against SyncClientFactory; the one-argument
         * form shares a single protocol for input and output.
         */
        public static class SyncClientFactoryImpl implements SyncClientFactory{
            @Override
            public SyncClient getClient(Protocol iprot, Protocol oprot) {
                return new SyncClient(iprot, oprot);
            }

            @Override
            public SyncClient getClient(Protocol prot){
                return new SyncClient(prot);
            }
        }

    }

    /**
     * Non-blocking client: each call becomes an AsyncMethodCall queued on the ClientManager, and
     * its result reaches the caller's callback once the manager has read the reply.
     */
    public static class AsyncClient extends AsyncClientBase implements AsyncIface {
        public AsyncClient(ProtocolFactory protocolFactory, ClientManager clientManager, Transport transport) {
            super(protocolFactory, clientManager, transport);
        }

        @Override
        public void startTrace(TraceStartRequest request, AsyncCallback<TraceInfo> resultHandler) throws StructException {
            // checkReady runs before currentCall is replaced, so whatever it inspects still
            // reflects the previous call.
            checkReady();
            AsyncStartTraceCall method_call = new  AsyncStartTraceCall(request, resultHandler, this, protocolFactory, this.transport);
            // currentCall is set before enqueue, so it is already in place when the manager starts
            // working on the call.
            this.currentCall = method_call;

            clientManager.enqueue(method_call);
        }

        /**
         * One in-flight startTrace request; it keeps only the request object, while the transport,
         * callback and buffer are held by AsyncMethodCall.
         */
        public static class AsyncStartTraceCall extends AsyncMethodCall {
            private TraceStartRequest request;
            public AsyncStartTraceCall(TraceStartRequest request, AsyncCallback<TraceInfo> resultHandler, AsyncClientBase client, ProtocolFactory protocolFactory, Transport transport) throws StructException {
                super(client, protocolFactory, transport, resultHandler, false);
                this.request = request;
            }

            @Override
            public void writeArgs(Protocol prot) throws StructException {
                // Header carries the method name, message type byte 1 and sequence id 0; the name
                // must match the server's registered key "startTrace".
                prot.writeMessageBegin(new  TraceMessage("startTrace", (byte) 1, 0));
                StartTraceArgs args = new StartTraceArgs();
                args.setRequest(request);
                args.write(prot);
                prot.writeMessageEnd();
            }

            /**
             * Valid only once the whole response has been read; any earlier call throws
             * IllegalStateException instead of parsing a partial buffer.
             */
            public TraceInfo getResult() throws StructException {
                if (getState() != TransactionState.RESPONSE_READ) {
                    throw new  IllegalStateException("Method call not finished!");
                }
                // Wraps the buffered reply bytes in an in-memory transport so the client's own
                // protocol factory can parse them.
                ByteArrayTransport memoryTransport = new ByteArrayTransport(getMemoryBuffer().array());
                Protocol prot = client.getProtocolFactory().getProtocol(memoryTransport);
                // A throwaway SyncClient reuses recv_startTrace, so the callback path gets the
                // same success and code 5 handling as the blocking path.
                return (new SyncClient(prot)).recv_startTrace();
            }

            @Override
            public Object call() throws Exception {
                return (Object) getResult();
            }
        }

        @Override
        public void joinTrace(TraceJoinRequest request, AsyncCallback<TraceInfo> resultHandler) throws StructException {
            checkReady();
            AsyncJoinTraceCall method_call = new  AsyncJoinTraceCall(request, resultHandler, this, protocolFactory, this.transport);
            this.currentCall = method_call;

            clientManager.enqueue(method_call);
        }

        /**
         * One in-flight joinTrace request; only the request is stored here.
         */
        public static class AsyncJoinTraceCall extends AsyncMethodCall {
            private TraceJoinRequest request;
            public AsyncJoinTraceCall(TraceJoinRequest request, AsyncCallback<TraceInfo> resultHandler, AsyncClientBase client, ProtocolFactory protocolFactory, Transport transport) throws StructException {
                super(client, protocolFactory, transport, resultHandler, false);
                this.request = request;
            }

            @Override
            public void writeArgs(Protocol prot) throws StructException {
                // Header names "joinTrace" with message type byte 1 and sequence id 0, which the
                // server looks up in its function map.
                prot.writeMessageBegin(new  TraceMessage("joinTrace", (byte) 1, 0));
                JoinTraceArgs args = new JoinTraceArgs();
                args.setRequest(request);
                args.write(prot);
                prot.writeMessageEnd();
            }

            /**
             * Throws IllegalStateException unless the response has been read completely.
             */
            public TraceInfo getResult() throws StructException {
                if (getState() != TransactionState.RESPONSE_READ) {
                    throw new  IllegalStateException("Method call not finished!");
                }
                ByteArrayTransport memoryTransport = new ByteArrayTransport(getMemoryBuffer().array());
                Protocol prot = client.getProtocolFactory().getProtocol(memoryTransport);
                // Parses the buffered reply through a temporary SyncClient so joinTrace replies
                // follow the same rules as the blocking client.
                return (new SyncClient(prot)).recv_joinTrace();
            }

            @Override
            public Object call() throws Exception {
                return (Object) getResult();
            }
        }

        /**
         * Holds one ClientManager and ProtocolFactory, so every client it creates shares the same
         * queue and wire format while each gets its own transport.
         */
        public static class AsyncClientFactoryImpl implements AsyncClientFactory{
            private ClientManager clientManager;
            private ProtocolFactory protocolFactory;
            public AsyncClientFactoryImpl(ClientManager clientManager, ProtocolFactory protocolFactory) {
                this.clientManager = clientManager;
                this.protocolFactory = protocolFactory;
            }

            public TraceService.AsyncClient newAsyncClient(Transport transport) {
                return new TraceService.AsyncClient(protocolFactory, clientManager, transport);
            }

            @Override
            public AsyncClientBase getClient(Transport transport) {
                return newAsyncClient(transport);
            }
        }

    }

    /**
     * Envelope for startTrace's single parameter, carried as field id 1. Protocol serialization
     * goes through scheme(), and Java serialization is routed into the same path by writeObject
     * and readObject.
     */
    public static class StartTraceArgs implements SerializableStruct, Serializable, Cloneable, Comparable {
        /**
         * Struct name written by the field-tagged scheme at the start of the struct.
         */
        private static final StructDesc STRUCT_DESC = new StructDesc("startTrace_args");

        /**
         * Field id 1 with type code 12; the field-tagged reader decodes a TraceStartRequest only
         * when the incoming header shows this same id and type.
         */
        private static final FieldDesc REQUEST_FIELD_DESC = new FieldDesc("request", (byte) 12, (short)1);

        /**
         * Factories are shared statics; every scheme() call asks one of them for a new scheme
         * object.
         */
        private static final SchemeFactory STANDARD_SCHEME_FACTORY = new StartTraceArgsStandardSchemeFactory();
        private static final SchemeFactory TUPLE_SCHEME_FACTORY = new StartTraceArgsTupleSchemeFactory();

        /**
         * Null means absent: there is no separate presence flag, and isSetRequest simply tests for
         * null.
         */
        public TraceStartRequest request;
        /**
         * Maps the struct's single field between its wire id, its name and the enum constant; the
         * lookups return null for unknown keys, except findByThriftIdOrThrow.
         */
        public enum StartTraceArgsField implements FieldIdEnum {
            REQUEST((short)1, "request");

            private static final Map<String, StartTraceArgsField> byName = new HashMap<String, StartTraceArgsField>();

            static {
                // Built from EnumSet.allOf, so every constant lands in the name lookup without
                // being listed by hand.
                for (StartTraceArgsField field : EnumSet.allOf(StartTraceArgsField.class)) {
                    byName.put(field.getFieldName(), field);
                }
            }

            /**
             * Example: 1 gives REQUEST, while 0 or 2 give null, which fieldForId passes on
             * unchanged.
             */
            public static StartTraceArgsField findByThriftId(int fieldId) {
                switch (fieldId) {
                    case 1:
                        return REQUEST;
                    default:
                        return null;
                }
            }

            /**
             * Example: 7 is unknown, so this throws IllegalArgumentException with "Field 7 doesn't
             * exist!".
             */
            public static StartTraceArgsField findByThriftIdOrThrow(int fieldId) {
                StartTraceArgsField fields = findByThriftId(fieldId);
                if (fields == null) {
                    throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
                }
                return fields;
            }

            /**
             * Exact, case-sensitive match on the name; only "request" finds a constant.
             */
            public static StartTraceArgsField findByName(String name) {
                return byName.get(name);
            }

            private final short thriftId;
            private final String name;

            StartTraceArgsField(short thriftId, String name) {
                this.thriftId = thriftId;
                this.name = name;
            }

            @Override
            public short getThriftId() {
                return thriftId;
            }

            @Override
            public String getFieldName() {
                return name;
            }

        }

        /**
         * Read-only per-field metadata, also registered with FieldMetaData under this class when
         * the class is initialized.
         */
        public static final Map<StartTraceArgsField, FieldMetaData> metaDataMap;
        static {
            Map<StartTraceArgsField, FieldMetaData> tmpMap = new EnumMap<StartTraceArgsField, FieldMetaData>(StartTraceArgsField.class);
            tmpMap.put(StartTraceArgsField.REQUEST, new FieldMetaData("request", (byte) 3,
                    new StructMetaData((byte) 12, TraceStartRequest.class)));
            // Wrapped as unmodifiable so holders of metaDataMap cannot change the registered
            // entries.
            metaDataMap = Collections.unmodifiableMap(tmpMap);
            FieldMetaData.addStructMetaDataMap(StartTraceArgs.class, metaDataMap);
        }

        public StartTraceArgs() {
        }

        public StartTraceArgs(
                TraceStartRequest request)
        {
            this();
            // Stores the given reference; no copy is made.
            this.request = request;
        }

        public StartTraceArgs(StartTraceArgs other) {
            // Deep copy through TraceStartRequest's copy constructor, so later changes to other's
            // request do not show here; an unset request stays null.
            if (other.isSetRequest()) {
                this.request = new  TraceStartRequest(other.request);
            }
        }

        // Standard protocols use the field-by-field scheme, all others the compact tuple scheme.
        private static <S extends Scheme> S scheme(Protocol proto) {
            return (StandardScheme.class.equals(proto.schemeClass()) ? STANDARD_SCHEME_FACTORY : TUPLE_SCHEME_FACTORY).getScheme();
        }

        @Override
        public StartTraceArgs deepCopy() {
            return new StartTraceArgs(this);
        }

        @Override
        public void clear() {
            this.request = null;
        }

        public TraceStartRequest getRequest() {
            return this.request;
        }

        public StartTraceArgs setRequest(TraceStartRequest request) {
            this.request = request;
            // Returns this so calls can be chained, e.g. new StartTraceArgs().setRequest(r).
            return this;
        }

        public void clearRequest() {
            this.request = null;
        }

        public boolean isSetRequest() {
            return this.request != null;
        }

        /**
         * Only false has an effect, clearing the field; true does nothing because presence follows
         * from a non-null value, which is why the readers call it right after assigning.
         */
        public void setRequestIsSet(boolean value) {
            if (!value) {
                this.request = null;
            }
        }

        @Override
        public Object getFieldValue(FieldIdEnum field) {
            // Casts to this struct's enum; a FieldIdEnum belonging to another struct throws
            // ClassCastException.
            return getFieldValue((StartTraceArgsField)field);
        }

        public Object getFieldValue(StartTraceArgsField field) {
            // A null field makes the switch itself throw NullPointerException, unlike isSet, which
            // checks for null first.
            switch (field) {
                case REQUEST:
                    return getRequest();

            }
            throw new IllegalStateException();
        }

        @Override
        public void setFieldValue(FieldIdEnum field, Object value) {
            setFieldValue((StartTraceArgsField)field, value);
        }

        public void setFieldValue(StartTraceArgsField field, Object value) {
            switch (field) {
                case REQUEST:
                    // Null clears the field; any other value must be a TraceStartRequest or the
                    // cast throws ClassCastException.
                    if (value == null) {
                        clearRequest();
                    } else {
                        setRequest((TraceStartRequest)value);
                    }
                    break;

            }
        }

        @Override
        public boolean isSet(FieldIdEnum field) {
            return isSet((StartTraceArgsField)field);
        }

        public boolean isSet(StartTraceArgsField field) {
            // Null is rejected with IllegalArgumentException before the switch is reached.
            if (field == null) {
                throw new IllegalArgumentException();
            }

            switch (field) {
                case REQUEST:
                    return isSetRequest();
            }
            throw new IllegalStateException();
        }

        @Override
        public boolean equals(Object that) {
            if (that == null)
                return false;
            // Only StartTraceArgs instances can compare equal; anything else, including another
            // struct with the same field, returns false.
            if (that instanceof StartTraceArgs)
                return this.equalsTo((StartTraceArgs)that);
            return false;
        }

        public boolean equalsTo(StartTraceArgs that) {
            if (that == null)
                return false;
            if (this == that)
                return true;

            boolean thisIsSetRequest = isSetRequest();
            boolean thatIsSetRequest = that.isSetRequest();
            // Both unset counts as equal; exactly one set is unequal; both set defers to
            // TraceStartRequest.equalsTo.
            if (thisIsSetRequest || thatIsSetRequest) {
                if (!(thisIsSetRequest && thatIsSetRequest))
                    return false;
                if (!this.request.equalsTo(that.request))
                    return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            int hashCode = 1;

            // Presence is mixed in first so unset and set differ. Unset: 1*8191+524287 = 532478.
            // Set: 1*8191+131071 = 139262, then 139262*8191 = 1140695042 plus request.hashCode(),
            // which may wrap around in int arithmetic.
            hashCode = hashCode * 8191 + ((isSetRequest()) ? 131071 : 524287);
            if (isSetRequest())
                hashCode = hashCode * 8191 + request.hashCode();

            return hashCode;
        }

        @Override
        public int compareTo(Object other) {
            return compareToOther((StartTraceArgs)other);
        }

        public int compareToOther(StartTraceArgs other) {
            // Instances of different classes are ordered by class name before any field is looked
            // at.
            if (!getClass().equals(other.getClass())) {
                return getClass().getName().compareTo(other.getClass().getName());
            }
            int lastComparison = 0;
            // Boolean ordering puts false first, so an args without a request sorts before one
            // with a request; e.g. unset vs set gives a negative result.
            lastComparison = Boolean.valueOf(isSetRequest()).compareTo(other.isSetRequest());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetRequest()) {
                lastComparison = CompareUtil.compare(this.request, other.request);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            return 0;
        }

        @Override
        public StartTraceArgsField fieldForId(int fieldId) {
            // Unknown ids yield null rather than an exception, as findByThriftId does.
            return StartTraceArgsField.findByThriftId(fieldId);
        }

        @Override
        public void read(Protocol iprot) throws StructException {
            // The protocol's scheme class decides the format for reading here and writing below,
            // so both ends must use protocols with the same scheme.
            scheme(iprot).read(iprot, this);
        }

        @Override
        public void write(Protocol oprot) throws StructException {
            scheme(oprot).write(oprot, this);
        }

        @Override
        public String toString() {
            // Example output: "startTrace_args(request:null)" when no request is set.
            StringBuilder sb = new StringBuilder("startTrace_args(");

            sb.append("request:");
            if (this.request == null) {
                sb.append("null");
            } else {
                sb.append(this.request);
            }
            sb.append(")");
            return sb.toString();
        }

        public void validate() throws StructException {
            // Validation only recurses into a present request; a missing request is accepted, so
            // an absent parameter is not rejected at this level.
            if (request != null) {
                request.validate();
            }
        }

        private void writeObject(ObjectOutputStream out) throws IOException {
            // Java serialization hook: writes through a BinaryProtocol over the object stream,
            // wrapping StructException in IOException because this hook may only throw
            // IOException.
            try {
                write(new BinaryProtocol(new StreamTransport(out)));
            } catch (StructException te) {
                throw new IOException(te);
            }
        }

        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            // Mirror of writeObject; the stream must contain exactly what writeObject produced,
            // since it is decoded with the same binary protocol.
            try {
                read(new BinaryProtocol(new StreamTransport(in)));
            } catch (StructException te) {
                throw new IOException(te);
            }
        }

        static class StartTraceArgsStandardSchemeFactory implements SchemeFactory {
            /**
             * Private constructor: only the enclosing struct creates this factory.
             */
            private StartTraceArgsStandardSchemeFactory() {}

            @Override
            public StartTraceArgsStandardScheme getScheme() {
                return new StartTraceArgsStandardScheme();
            }
        }

        /**
         * Field-tagged format: each present field is written with its id and type code, so a
         * reader can skip fields it does not recognize.
         */
        static class StartTraceArgsStandardScheme extends StandardScheme<StartTraceArgs> {
            private StartTraceArgsStandardScheme() {}

            @Override
            public void read(Protocol iprot, StartTraceArgs struct) throws StructException {
                FieldDesc schemeField;
                iprot.readStructBegin();
                while (true)
                {
                    // One field header per iteration; type 0 ends the loop, and the writer below
                    // always closes with writeFieldStop.
                    schemeField = iprot.readFieldBegin();
                    if (schemeField.type == 0) {
                        break;
                    }
                    switch (schemeField.id) {
                        case 1:
                            // Id 1 with a mismatched type is skipped rather than failing, as is
                            // any other id, so input with extra or changed fields still parses.
                            if (schemeField.type == 12) {
                                struct.request = new TraceStartRequest();
                                struct.request.read(iprot);
                                struct.setRequestIsSet(true);
                            } else {
                                SkipUtil.skip(iprot, schemeField.type);
                            }
                            break;
                        default:
                            SkipUtil.skip(iprot, schemeField.type);
                    }
                    iprot.readFieldEnd();
                }
                iprot.readStructEnd();
                // Checks run only after the whole struct is consumed, so a failure cannot leave
                // the protocol in the middle of a field.
                struct.validate();
            }

            @Override
            public void write(Protocol oprot, StartTraceArgs struct) throws StructException {
                // Checked before any byte is written, so a failing check leaves the output
                // untouched.
                struct.validate();

                oprot.writeStructBegin(STRUCT_DESC);
                // A null request is omitted entirely; the reader then leaves its own field null.
                if (struct.request != null) {
                    oprot.writeFieldBegin(REQUEST_FIELD_DESC);
                    struct.request.write(oprot);
                    oprot.writeFieldEnd();
                }
                oprot.writeFieldStop();
                oprot.writeStructEnd();
            }

        }

        static class StartTraceArgsTupleSchemeFactory implements SchemeFactory {
            private StartTraceArgsTupleSchemeFactory() {}

            @Override
            public StartTraceArgsTupleScheme getScheme() {
                return new StartTraceArgsTupleScheme();
            }
        }

        /**
         * Compact format: a presence bitset followed by the present fields in fixed order, with no
         * ids or type codes, so both ends must agree on the field layout.
         */
        static class StartTraceArgsTupleScheme extends TupleScheme<StartTraceArgs> {
            private StartTraceArgsTupleScheme() {}

            @Override
            public void write(Protocol prot, StartTraceArgs struct) throws StructException {
            TupleProtocol oprot = (TupleProtocol) prot;
                BitSet optionals = new BitSet();
                if (struct.isSetRequest()) {
                    optionals.set(0);
                }
                // Width 1 for the one optional field. Example: with a request, bit 0 is 1 and the
                // request body follows; without one, only the bitset is written.
                oprot.writeBitSet(optionals, 1);
                if (struct.isSetRequest()) {
                    struct.request.write(oprot);
                }
            }

            @Override
            public void read(Protocol prot, StartTraceArgs struct) throws StructException {
            TupleProtocol iprot = (TupleProtocol) prot;
                // Reads back the same one-bit width the writer used; a body is decoded only when
                // bit 0 is set.
                BitSet incoming = iprot.readBitSet(1);
                if (incoming.get(0)) {
                    struct.request = new TraceStartRequest();
                    struct.request.read(iprot);
                    struct.setRequestIsSet(true);
                }
            }
        }

    }

    /**
     * Reply envelope for startTrace: success holds the returned TraceInfo, and an unset success is
     * what recv_startTrace reports as the unknown-result error.
     */
    public static class StartTraceResult implements SerializableStruct, Serializable, Cloneable, Comparable {
        private static final StructDesc STRUCT_DESC = new StructDesc("startTrace_result");

        /**
         * Field id 0, unlike the args field's 1, with type code 12; the reader below expects this
         * id and type together.
         */
        private static final FieldDesc SUCCESS_FIELD_DESC = new FieldDesc("success", (byte) 12, (short)0);

        private static final SchemeFactory STANDARD_SCHEME_FACTORY = new StartTraceResultStandardSchemeFactory();
        private static final SchemeFactory TUPLE_SCHEME_FACTORY = new StartTraceResultTupleSchemeFactory();

        /**
         * Null means no value was returned; both schemes then write nothing for it.
         */
        public TraceInfo success;
        /**
         * Single-constant field enum; lookups by id or name return null for anything but 0 or
         * "success".
         */
        public enum StartTraceResultField implements FieldIdEnum {
            SUCCESS((short)0, "success");

            private static final Map<String, StartTraceResultField> byName = new HashMap<String, StartTraceResultField>();

            static {
                for (StartTraceResultField field : EnumSet.allOf(StartTraceResultField.class)) {
                    byName.put(field.getFieldName(), field);
                }
            }

            /**
             * Example: 0 gives SUCCESS; 1, the args' field id, gives null here.
             */
            public static StartTraceResultField findByThriftId(int fieldId) {
                switch (fieldId) {
                    case 0:
                        return SUCCESS;
                    default:
                        return null;
                }
            }

            /**
             * Example: 3 throws IllegalArgumentException "Field 3 doesn't exist!".
             */
            public static StartTraceResultField findByThriftIdOrThrow(int fieldId) {
                StartTraceResultField fields = findByThriftId(fieldId);
                if (fields == null) {
                    throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
                }
                return fields;
            }

            public static StartTraceResultField findByName(String name) {
                return byName.get(name);
            }

            private final short thriftId;
            private final String name;

            StartTraceResultField(short thriftId, String name) {
                this.thriftId = thriftId;
                this.name = name;
            }

            @Override
            public short getThriftId() {
                return thriftId;
            }

            @Override
            public String getFieldName() {
                return name;
            }

        }

        public static final Map<StartTraceResultField, FieldMetaData> metaDataMap;
        static {
            Map<StartTraceResultField, FieldMetaData> tmpMap = new EnumMap<StartTraceResultField, FieldMetaData>(StartTraceResultField.class);
            tmpMap.put(StartTraceResultField.SUCCESS, new FieldMetaData("success", (byte) 3,
                    new StructMetaData((byte) 12, TraceInfo.class)));
            // Unmodifiable view registered with FieldMetaData for this class.
            metaDataMap = Collections.unmodifiableMap(tmpMap);
            FieldMetaData.addStructMetaDataMap(StartTraceResult.class, metaDataMap);
        }

        public StartTraceResult() {
        }

        public StartTraceResult(
                TraceInfo success)
        {
            this();
            this.success = success;
        }

        public StartTraceResult(StartTraceResult other) {
            // Copies success through TraceInfo's copy constructor so the copy does not share the
            // nested object.
            if (other.isSetSuccess()) {
                this.success = new  TraceInfo(other.success);
            }
        }

        // Standard protocols use the field-by-field scheme, all others the compact tuple scheme.
        private static <S extends Scheme> S scheme(Protocol proto) {
            return (StandardScheme.class.equals(proto.schemeClass()) ? STANDARD_SCHEME_FACTORY : TUPLE_SCHEME_FACTORY).getScheme();
        }

        @Override
        public StartTraceResult deepCopy() {
            return new StartTraceResult(this);
        }

        @Override
        public void clear() {
            this.success = null;
        }

        public TraceInfo getSuccess() {
            return this.success;
        }

        public StartTraceResult setSuccess(TraceInfo success) {
            this.success = success;
            return this;
        }

        public void clearSuccess() {
            this.success = null;
        }

        public boolean isSetSuccess() {
            return this.success != null;
        }

        /**
         * Passing true does nothing; presence is inferred from success being non-null.
         */
        public void setSuccessIsSet(boolean value) {
            if (!value) {
                this.success = null;
            }
        }

        @Override
        public Object getFieldValue(FieldIdEnum field) {
            // Fails with ClassCastException when given a field enum of another struct.
            return getFieldValue((StartTraceResultField)field);
        }

        public Object getFieldValue(StartTraceResultField field) {
            switch (field) {
                case SUCCESS:
                    return getSuccess();

            }
            throw new IllegalStateException();
        }

        @Override
        public void setFieldValue(FieldIdEnum field, Object value) {
            setFieldValue((StartTraceResultField)field, value);
        }

        public void setFieldValue(StartTraceResultField field, Object value) {
            switch (field) {
                case SUCCESS:
                    // Null clears success; a non-TraceInfo value throws ClassCastException.
                    if (value == null) {
                        clearSuccess();
                    } else {
                        setSuccess((TraceInfo)value);
                    }
                    break;

            }
        }

        @Override
        public boolean isSet(FieldIdEnum field) {
            return isSet((StartTraceResultField)field);
        }

        public boolean isSet(StartTraceResultField field) {
            // Null fields are rejected explicitly before the switch.
            if (field == null) {
                throw new IllegalArgumentException();
            }

            switch (field) {
                case SUCCESS:
                    return isSetSuccess();
            }
            throw new IllegalStateException();
        }

        @Override
        public boolean equals(Object that) {
            if (that == null)
                return false;
            if (that instanceof StartTraceResult)
                return this.equalsTo((StartTraceResult)that);
            return false;
        }

        public boolean equalsTo(StartTraceResult that) {
            if (that == null)
                return false;
            if (this == that)
                return true;

            boolean thisIsSetSuccess = isSetSuccess();
            boolean thatIsSetSuccess = that.isSetSuccess();
            // Equal when both are unset, or both are set with TraceInfo.equalsTo true; exactly one
            // set is unequal.
            if (thisIsSetSuccess || thatIsSetSuccess) {
                if (!(thisIsSetSuccess && thatIsSetSuccess))
                    return false;
                if (!this.success.equalsTo(that.success))
                    return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            int hashCode = 1;

            // Same scheme as the args hash: 532478 when success is unset, otherwise 1140695042
            // plus success.hashCode(), with int wraparound.
            hashCode = hashCode * 8191 + ((isSetSuccess()) ? 131071 : 524287);
            if (isSetSuccess())
                hashCode = hashCode * 8191 + success.hashCode();

            return hashCode;
        }

        @Override
        public int compareTo(Object other) {
            return compareToOther((StartTraceResult)other);
        }

        public int compareToOther(StartTraceResult other) {
            if (!getClass().equals(other.getClass())) {
                return getClass().getName().compareTo(other.getClass().getName());
            }
            int lastComparison = 0;
            // An unset success sorts before a set one, since false precedes true.
            lastComparison = Boolean.valueOf(isSetSuccess()).compareTo(other.isSetSuccess());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetSuccess()) {
                // Both set: order is decided by comparing the two TraceInfo values.
                lastComparison = CompareUtil.compare(this.success, other.success);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            return 0;
        }

        @Override
        public StartTraceResultField fieldForId(int fieldId) {
            return StartTraceResultField.findByThriftId(fieldId);
        }

        @Override
        public void read(Protocol iprot) throws StructException {
            // Format follows the protocol's scheme class, so a reply written with one scheme must
            // be read with the same one.
            scheme(iprot).read(iprot, this);
        }

        @Override
        public void write(Protocol oprot) throws StructException {
            scheme(oprot).write(oprot, this);
        }

        @Override
        public String toString() {
            // Example: "startTrace_result(success:null)" for an empty result.
            StringBuilder sb = new StringBuilder("startTrace_result(");

            sb.append("success:");
            if (this.success == null) {
                sb.append("null");
            } else {
                sb.append(this.success);
            }
            sb.append(")");
            return sb.toString();
        }

        public void validate() throws StructException {
            // Only a present success is validated; an empty result passes and is caught later by
            // recv_startTrace.
            if (success != null) {
                success.validate();
            }
        }

        private void writeObject(ObjectOutputStream out) throws IOException {
            // Java serialization delegates to the binary protocol, surfacing StructException as
            // IOException.
            try {
                write(new BinaryProtocol(new StreamTransport(out)));
            } catch (StructException te) {
                throw new IOException(te);
            }
        }

        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            // Decodes what writeObject wrote, using the same binary protocol.
            try {
                read(new BinaryProtocol(new StreamTransport(in)));
            } catch (StructException te) {
                throw new IOException(te);
            }
        }

        static class StartTraceResultStandardSchemeFactory implements SchemeFactory {
            private StartTraceResultStandardSchemeFactory() {}

            @Override
            public StartTraceResultStandardScheme getScheme() {
                return new StartTraceResultStandardScheme();
            }
        }

        /**
         * Field-tagged reply format; unknown or mistyped fields are skipped when reading.
         */
        static class StartTraceResultStandardScheme extends StandardScheme<StartTraceResult> {
            private StartTraceResultStandardScheme() {}

            @Override
            public void read(Protocol iprot, StartTraceResult struct) throws StructException {
                FieldDesc schemeField;
                iprot.readStructBegin();
                while (true)
                {
                    schemeField = iprot.readFieldBegin();
                    // Type 0 is the stop marker that writeFieldStop produces, ending the field
                    // loop.
                    if (schemeField.type == 0) {
                        break;
                    }
                    switch (schemeField.id) {
                        case 0:
                            // Only id 0 with the expected type code is decoded into a TraceInfo;
                            // anything else is skipped.
                            if (schemeField.type == 12) {
                                struct.success = new TraceInfo();
                                struct.success.read(iprot);
                                struct.setSuccessIsSet(true);
                            } else {
                                SkipUtil.skip(iprot, schemeField.type);
                            }
                            break;
                        default:
                            SkipUtil.skip(iprot, schemeField.type);
                    }
                    iprot.readFieldEnd();
                }
                iprot.readStructEnd();
                // Validated after the whole reply has been read.
                struct.validate();
            }

            @Override
            public void write(Protocol oprot, StartTraceResult struct) throws StructException {
                // Validated before writing, so an invalid TraceInfo never reaches the wire.
                struct.validate();

                oprot.writeStructBegin(STRUCT_DESC);
                // A null success writes no field, which is exactly the case recv_startTrace turns
                // into code 5.
                if (struct.success != null) {
                    oprot.writeFieldBegin(SUCCESS_FIELD_DESC);
                    struct.success.write(oprot);
                    oprot.writeFieldEnd();
                }
                oprot.writeFieldStop();
                oprot.writeStructEnd();
            }

        }

        static class StartTraceResultTupleSchemeFactory implements SchemeFactory {
            private StartTraceResultTupleSchemeFactory() {}

            @Override
            public StartTraceResultTupleScheme getScheme() {
                return new StartTraceResultTupleScheme();
            }
        }

        /**
         * Compact reply format: one presence bit, then the TraceInfo body only if bit 0 is set.
         */
        static class StartTraceResultTupleScheme extends TupleScheme<StartTraceResult> {
            private StartTraceResultTupleScheme() {}

            @Override
            public void write(Protocol prot, StartTraceResult struct) throws StructException {
            TupleProtocol oprot = (TupleProtocol) prot;
                BitSet optionals = new BitSet();
                if (struct.isSetSuccess()) {
                    optionals.set(0);
                }
                // One-bit width matches the single optional field; the reader must request the
                // same width.
                oprot.writeBitSet(optionals, 1);
                if (struct.isSetSuccess()) {
                    struct.success.write(oprot);
                }
            }

            @Override
            public void read(Protocol prot, StartTraceResult struct) throws StructException {
            TupleProtocol iprot = (TupleProtocol) prot;
                // A cleared bit 0 leaves success null, so the client reports the unknown-result
                // error.
                BitSet incoming = iprot.readBitSet(1);
                if (incoming.get(0)) {
                    struct.success = new TraceInfo();
                    struct.success.read(iprot);
                    struct.setSuccessIsSet(true);
                }
            }
        }

    }

    /**
     * Envelope for joinTrace's single parameter, field id 1 holding a TraceJoinRequest; it follows
     * the same rules as StartTraceArgs.
     */
    public static class JoinTraceArgs implements SerializableStruct, Serializable, Cloneable, Comparable {
        private static final StructDesc STRUCT_DESC = new StructDesc("joinTrace_args");

        /**
         * Field id 1 with type code 12, matched by the field-tagged reader before decoding a
         * TraceJoinRequest.
         */
        private static final FieldDesc REQUEST_FIELD_DESC = new FieldDesc("request", (byte) 12, (short)1);

        private static final SchemeFactory STANDARD_SCHEME_FACTORY = new JoinTraceArgsStandardSchemeFactory();
        private static final SchemeFactory TUPLE_SCHEME_FACTORY = new JoinTraceArgsTupleSchemeFactory();

        /**
         * Presence is simply non-null; there is no separate flag.
         */
        public TraceJoinRequest request;
        public enum JoinTraceArgsField implements FieldIdEnum {
            REQUEST((short)1, "request");

            private static final Map<String, JoinTraceArgsField> byName = new HashMap<String, JoinTraceArgsField>();

            static {
                // Every enum constant is added to the name lookup, so a new constant needs no
                // extra registration.
                for (JoinTraceArgsField field : EnumSet.allOf(JoinTraceArgsField.class)) {
                    byName.put(field.getFieldName(), field);
                }
            }

            /**
             * Example: 1 gives REQUEST and any other id gives null.
             */
            public static JoinTraceArgsField findByThriftId(int fieldId) {
                switch (fieldId) {
                    case 1:
                        return REQUEST;
                    default:
                        return null;
                }
            }

            /**
             * Throws IllegalArgumentException naming the id when it is unknown.
             */
            public static JoinTraceArgsField findByThriftIdOrThrow(int fieldId) {
                JoinTraceArgsField fields = findByThriftId(fieldId);
                if (fields == null) {
                    throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
                }
                return fields;
            }

            public static JoinTraceArgsField findByName(String name) {
                return byName.get(name);
            }

            private final short thriftId;
            private final String name;

            JoinTraceArgsField(short thriftId, String name) {
                this.thriftId = thriftId;
                this.name = name;
            }

            @Override
            public short getThriftId() {
                return thriftId;
            }

            @Override
            public String getFieldName() {
                return name;
            }

        }

        public static final Map<JoinTraceArgsField, FieldMetaData> metaDataMap;
        static {
            Map<JoinTraceArgsField, FieldMetaData> tmpMap = new EnumMap<JoinTraceArgsField, FieldMetaData>(JoinTraceArgsField.class);
            tmpMap.put(JoinTraceArgsField.REQUEST, new FieldMetaData("request", (byte) 3,
                    new StructMetaData((byte) 12, TraceJoinRequest.class)));
            // Read-only view, registered with FieldMetaData so this struct's field types can be
            // looked up by class.
            metaDataMap = Collections.unmodifiableMap(tmpMap);
            FieldMetaData.addStructMetaDataMap(JoinTraceArgs.class, metaDataMap);
        }

        public JoinTraceArgs() {
        }

        public JoinTraceArgs(
                TraceJoinRequest request)
        {
            this();
            this.request = request;
        }

        public JoinTraceArgs(JoinTraceArgs other) {
            // Deep copy through TraceJoinRequest's copy constructor; an unset request stays unset.
            if (other.isSetRequest()) {
                this.request = new  TraceJoinRequest(other.request);
            }
        }

        // Standard protocols use the field-by-field scheme, all others the compact tuple scheme.
        private static <S extends Scheme> S scheme(Protocol proto) {
            return (StandardScheme.class.equals(proto.schemeClass()) ? STANDARD_SCHEME_FACTORY : TUPLE_SCHEME_FACTORY).getScheme();
        }

        @Override
        public JoinTraceArgs deepCopy() {
            return new JoinTraceArgs(this);
        }

        @Override
        public void clear() {
            this.request = null;
        }

        public TraceJoinRequest getRequest() {
            return this.request;
        }

        public JoinTraceArgs setRequest(TraceJoinRequest request) {
            this.request = request;
            return this;
        }

        public void clearRequest() {
            this.request = null;
        }

        public boolean isSetRequest() {
            return this.request != null;
        }

        /**
         * Only false does anything; true is a no-op since assigning the field already marks it
         * present.
         */
        public void setRequestIsSet(boolean value) {
            if (!value) {
                this.request = null;
            }
        }

        @Override
        public Object getFieldValue(FieldIdEnum field) {
            return getFieldValue((JoinTraceArgsField)field);
        }

        public Object getFieldValue(JoinTraceArgsField field) {
            switch (field) {
                case REQUEST:
                    return getRequest();

            }
            throw new IllegalStateException();
        }

        @Override
        public void setFieldValue(FieldIdEnum field, Object value) {
            setFieldValue((JoinTraceArgsField)field, value);
        }

        public void setFieldValue(JoinTraceArgsField field, Object value) {
            // Null clears the request; a value of another type throws ClassCastException.
            switch (field) {
                case REQUEST:
                    if (value == null) {
                        clearRequest();
                    } else {
                        setRequest((TraceJoinRequest)value);
                    }
                    break;

            }
        }

        @Override
        public boolean isSet(FieldIdEnum field) {
            return isSet((JoinTraceArgsField)field);
        }

        public boolean isSet(JoinTraceArgsField field) {
            // Null is rejected explicitly instead of failing inside the switch.
            if (field == null) {
                throw new IllegalArgumentException();
            }

            switch (field) {
                case REQUEST:
                    return isSetRequest();
            }
            throw new IllegalStateException();
        }

        @Override
        public boolean equals(Object that) {
            if (that == null)
                return false;
            if (that instanceof JoinTraceArgs)
                return this.equalsTo((JoinTraceArgs)that);
            return false;
        }

        public boolean equalsTo(JoinTraceArgs that) {
            if (that == null)
                return false;
            if (this == that)
                return true;

            boolean thisIsSetRequest = isSetRequest();
            boolean thatIsSetRequest = that.isSetRequest();
            // Both unset is equal; exactly one set is unequal; otherwise the requests decide
            // through equalsTo.
            if (thisIsSetRequest || thatIsSetRequest) {
                if (!(thisIsSetRequest && thatIsSetRequest))
                    return false;
                if (!this.request.equalsTo(that.request))
                    return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            int hashCode = 1;

            // Unset gives 532478; set gives 1140695042 plus request.hashCode(), wrapping on int
            // overflow.
            hashCode = hashCode * 8191 + ((isSetRequest()) ? 131071 : 524287);
            if (isSetRequest())
                hashCode = hashCode * 8191 + request.hashCode();

            return hashCode;
        }

        @Override
        public int compareTo(Object other) {
            return compareToOther((JoinTraceArgs)other);
        }

        public int compareToOther(JoinTraceArgs other) {
            // Different classes are ordered by class name first.
            if (!getClass().equals(other.getClass())) {
                return getClass().getName().compareTo(other.getClass().getName());
            }
            int lastComparison = 0;
            // Without a request sorts before with a request.
            lastComparison = Boolean.valueOf(isSetRequest()).compareTo(other.isSetRequest());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetRequest()) {
                lastComparison = CompareUtil.compare(this.request, other.request);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            return 0;
        }

        @Override
        public JoinTraceArgsField fieldForId(int fieldId) {
            return JoinTraceArgsField.findByThriftId(fieldId);
        }

        @Override
        public void read(Protocol iprot) throws StructException {
            // Format chosen by the protocol's scheme class, as for writing below.
            scheme(iprot).read(iprot, this);
        }

        @Override
        public void write(Protocol oprot) throws StructException {
            scheme(oprot).write(oprot, this);
        }

        @Override
        public String toString() {
            // Example: "joinTrace_args(request:null)" when empty.
            StringBuilder sb = new StringBuilder("joinTrace_args(");

            sb.append("request:");
            if (this.request == null) {
                sb.append("null");
            } else {
                sb.append(this.request);
            }
            sb.append(")");
            return sb.toString();
        }

        public void validate() throws StructException {
            // Only a present request is validated; a missing one is accepted.
            if (request != null) {
                request.validate();
            }
        }

        private void writeObject(ObjectOutputStream out) throws IOException {
            // Java serialization routed through the binary protocol, with StructException wrapped
            // in IOException.
            try {
                write(new BinaryProtocol(new StreamTransport(out)));
            } catch (StructException te) {
                throw new IOException(te);
            }
        }

        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            // Reads back exactly what writeObject produced.
            try {
                read(new BinaryProtocol(new StreamTransport(in)));
            } catch (StructException te) {
                throw new IOException(te);
            }
        }

        static class JoinTraceArgsStandardSchemeFactory implements SchemeFactory {
            private JoinTraceArgsStandardSchemeFactory() {}

            @Override
            public JoinTraceArgsStandardScheme getScheme() {
                return new JoinTraceArgsStandardScheme();
            }
        }

        /**
         * Field-tagged format; unknown ids and mismatched types are skipped so extra fields do not
         * break parsing.
         */
        static class JoinTraceArgsStandardScheme extends StandardScheme<JoinTraceArgs> {
            private JoinTraceArgsStandardScheme() {}

            @Override
            public void read(Protocol iprot, JoinTraceArgs struct) throws StructException {
                FieldDesc schemeField;
                iprot.readStructBegin();
                while (true)
                {
                    schemeField = iprot.readFieldBegin();
                    // Type 0 ends the loop, matching the writeFieldStop the writer always emits.
                    if (schemeField.type == 0) {
                        break;
                    }
                    switch (schemeField.id) {
                        case 1:
                            // Decodes only id 1 carrying type code 12; id 1 with another type is
                            // skipped.
                            if (schemeField.type == 12) {
                                struct.request = new TraceJoinRequest();
                                struct.request.read(iprot);
                                struct.setRequestIsSet(true);
                            } else {
                                SkipUtil.skip(iprot, schemeField.type);
                            }
                            break;
                        default:
                            SkipUtil.skip(iprot, schemeField.type);
                    }
                    iprot.readFieldEnd();
                }
                iprot.readStructEnd();
                // Validated only after the whole struct has been consumed.
                struct.validate();
            }

            @Override
            public void write(Protocol oprot, JoinTraceArgs struct) throws StructException {
                // Validated before any output, so a failed check writes nothing.
                struct.validate();

                oprot.writeStructBegin(STRUCT_DESC);
                // A null request is left out, and the reader keeps its field null.
                if (struct.request != null) {
                    oprot.writeFieldBegin(REQUEST_FIELD_DESC);
                    struct.request.write(oprot);
                    oprot.writeFieldEnd();
                }
                oprot.writeFieldStop();
                oprot.writeStructEnd();
            }

        }

        static class JoinTraceArgsTupleSchemeFactory implements SchemeFactory {
            private JoinTraceArgsTupleSchemeFactory() {}

            @Override
            public JoinTraceArgsTupleScheme getScheme() {
                return new JoinTraceArgsTupleScheme();
            }
        }

        /**
         * Compact format: one presence bit, then the request body if present; no ids or type
         * codes.
         */
        static class JoinTraceArgsTupleScheme extends TupleScheme<JoinTraceArgs> {
            private JoinTraceArgsTupleScheme() {}

            @Override
            public void write(Protocol prot, JoinTraceArgs struct) throws StructException {
            TupleProtocol oprot = (TupleProtocol) prot;
                BitSet optionals = new BitSet();
                if (struct.isSetRequest()) {
                    optionals.set(0);
                }
                // Example: with a request, bit 0 is 1 and the body follows; without one, only the
                // bit is written.
                oprot.writeBitSet(optionals, 1);
                if (struct.isSetRequest()) {
                    struct.request.write(oprot);
                }
            }

            @Override
            public void read(Protocol prot, JoinTraceArgs struct) throws StructException {
            TupleProtocol iprot = (TupleProtocol) prot;
                // Must read the same one-bit width the writer used.
                BitSet incoming = iprot.readBitSet(1);
                if (incoming.get(0)) {
                    struct.request = new TraceJoinRequest();
                    struct.request.read(iprot);
                    struct.setRequestIsSet(true);
                }
            }
        }

    }

    /**
     * Reply envelope for joinTrace; an unset success is what recv_joinTrace turns into the code 5
     * error.
     */
    public static class JoinTraceResult implements SerializableStruct, Serializable, Cloneable, Comparable {
        private static final StructDesc STRUCT_DESC = new StructDesc("joinTrace_result");

        /**
         * Field id 0 with type code 12, the pair the reader below requires before decoding a
         * TraceInfo.
         */
        private static final FieldDesc SUCCESS_FIELD_DESC = new FieldDesc("success", (byte) 12, (short)0);

        private static final SchemeFactory STANDARD_SCHEME_FACTORY = new JoinTraceResultStandardSchemeFactory();
        private static final SchemeFactory TUPLE_SCHEME_FACTORY = new JoinTraceResultTupleSchemeFactory();

        /**
         * Null means the implementation returned no value; neither scheme writes the field then.
         */
        public TraceInfo success;
        public enum JoinTraceResultField implements FieldIdEnum {
            SUCCESS((short)0, "success");

            private static final Map<String, JoinTraceResultField> byName = new HashMap<String, JoinTraceResultField>();

            static {
                for (JoinTraceResultField field : EnumSet.allOf(JoinTraceResultField.class)) {
                    byName.put(field.getFieldName(), field);
                }
            }

            /**
             * Example: 0 gives SUCCESS; every other id gives null.
             */
            public static JoinTraceResultField findByThriftId(int fieldId) {
                switch (fieldId) {
                    case 0:
                        return SUCCESS;
                    default:
                        return null;
                }
            }

            /**
             * Unknown ids throw IllegalArgumentException instead of returning null.
             */
            public static JoinTraceResultField findByThriftIdOrThrow(int fieldId) {
                JoinTraceResultField fields = findByThriftId(fieldId);
                if (fields == null) {
                    throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
                }
                return fields;
            }

            public static JoinTraceResultField findByName(String name) {
                return byName.get(name);
            }

            private final short thriftId;
            private final String name;

            JoinTraceResultField(short thriftId, String name) {
                this.thriftId = thriftId;
                this.name = name;
            }

            @Override
            public short getThriftId() {
                return thriftId;
            }

            @Override
            public String getFieldName() {
                return name;
            }

        }

        public static final Map<JoinTraceResultField, FieldMetaData> metaDataMap;
        static {
            Map<JoinTraceResultField, FieldMetaData> tmpMap = new EnumMap<JoinTraceResultField, FieldMetaData>(JoinTraceResultField.class);
            tmpMap.put(JoinTraceResultField.SUCCESS, new FieldMetaData("success", (byte) 3,
                    new StructMetaData((byte) 12, TraceInfo.class)));
            // Unmodifiable view, registered with FieldMetaData for this class.
            metaDataMap = Collections.unmodifiableMap(tmpMap);
            FieldMetaData.addStructMetaDataMap(JoinTraceResult.class, metaDataMap);
        }

        public JoinTraceResult() {
        }

        public JoinTraceResult(
                TraceInfo success)
        {
            this();
            this.success = success;
        }

        public JoinTraceResult(JoinTraceResult other) {
            // Deep copy of success through TraceInfo's copy constructor.
            if (other.isSetSuccess()) {
                this.success = new  TraceInfo(other.success);
            }
        }

        // Standard protocols use the field-by-field scheme, all others the compact tuple scheme.
        private static <S extends Scheme> S scheme(Protocol proto) {
            return (StandardScheme.class.equals(proto.schemeClass()) ? STANDARD_SCHEME_FACTORY : TUPLE_SCHEME_FACTORY).getScheme();
        }

        @Override
        public JoinTraceResult deepCopy() {
            return new JoinTraceResult(this);
        }

        @Override
        public void clear() {
            this.success = null;
        }

        public TraceInfo getSuccess() {
            return this.success;
        }

        public JoinTraceResult setSuccess(TraceInfo success) {
            this.success = success;
            return this;
        }

        public void clearSuccess() {
            this.success = null;
        }

        public boolean isSetSuccess() {
            return this.success != null;
        }

        /**
         * true is a no-op; presence follows from a non-null success.
         */
        public void setSuccessIsSet(boolean value) {
            if (!value) {
                this.success = null;
            }
        }

        @Override
        public Object getFieldValue(FieldIdEnum field) {
            return getFieldValue((JoinTraceResultField)field);
        }

        public Object getFieldValue(JoinTraceResultField field) {
            switch (field) {
                case SUCCESS:
                    return getSuccess();

            }
            throw new IllegalStateException();
        }

        @Override
        public void setFieldValue(FieldIdEnum field, Object value) {
            setFieldValue((JoinTraceResultField)field, value);
        }

        public void setFieldValue(JoinTraceResultField field, Object value) {
            switch (field) {
                case SUCCESS:
                    // Null clears success; a non-TraceInfo value throws ClassCastException.
                    if (value == null) {
                        clearSuccess();
                    } else {
                        setSuccess((TraceInfo)value);
                    }
                    break;

            }
        }

        @Override
        public boolean isSet(FieldIdEnum field) {
            return isSet((JoinTraceResultField)field);
        }

        public boolean isSet(JoinTraceResultField field) {
            // Rejects a null field explicitly.
            if (field == null) {
                throw new IllegalArgumentException();
            }

            switch (field) {
                case SUCCESS:
                    return isSetSuccess();
            }
            throw new IllegalStateException();
        }

        @Override
        public boolean equals(Object that) {
            if (that == null)
                return false;
            if (that instanceof JoinTraceResult)
                return this.equalsTo((JoinTraceResult)that);
            return false;
        }

        public boolean equalsTo(JoinTraceResult that) {
            if (that == null)
                return false;
            if (this == that)
                return true;

            boolean thisIsSetSuccess = isSetSuccess();
            boolean thatIsSetSuccess = that.isSetSuccess();
            // Both unset is equal, exactly one set is unequal, both set defer to
            // TraceInfo.equalsTo.
            if (thisIsSetSuccess || thatIsSetSuccess) {
                if (!(thisIsSetSuccess && thatIsSetSuccess))
                    return false;
                if (!this.success.equalsTo(that.success))
                    return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            int hashCode = 1;

            // 532478 when unset; when set, 1140695042 plus success.hashCode(), wrapping on
            // overflow.
            hashCode = hashCode * 8191 + ((isSetSuccess()) ? 131071 : 524287);
            if (isSetSuccess())
                hashCode = hashCode * 8191 + success.hashCode();

            return hashCode;
        }

        @Override
        public int compareTo(Object other) {
            return compareToOther((JoinTraceResult)other);
        }

        public int compareToOther(JoinTraceResult other) {
            if (!getClass().equals(other.getClass())) {
                return getClass().getName().compareTo(other.getClass().getName());
            }
            int lastComparison = 0;
            // Unset success sorts first; both set are then ordered by their TraceInfo values.
            lastComparison = Boolean.valueOf(isSetSuccess()).compareTo(other.isSetSuccess());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetSuccess()) {
                lastComparison = CompareUtil.compare(this.success, other.success);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            return 0;
        }

        @Override
        public JoinTraceResultField fieldForId(int fieldId) {
            return JoinTraceResultField.findByThriftId(fieldId);
        }

        @Override
        public void read(Protocol iprot) throws StructException {
            // Scheme picked from the protocol, so writer and reader must share a scheme class.
            scheme(iprot).read(iprot, this);
        }

        @Override
        public void write(Protocol oprot) throws StructException {
            scheme(oprot).write(oprot, this);
        }

        @Override
        public String toString() {
            // Example: "joinTrace_result(success:null)" for an empty reply.
            StringBuilder sb = new StringBuilder("joinTrace_result(");

            sb.append("success:");
            if (this.success == null) {
                sb.append("null");
            } else {
                sb.append(this.success);
            }
            sb.append(")");
            return sb.toString();
        }

        public void validate() throws StructException {
            // An empty result passes validation; only a present TraceInfo is checked.
            if (success != null) {
                success.validate();
            }
        }

        private void writeObject(ObjectOutputStream out) throws IOException {
            // Java serialization through the binary protocol; StructException becomes IOException.
            try {
                write(new BinaryProtocol(new StreamTransport(out)));
            } catch (StructException te) {
                throw new IOException(te);
            }
        }

        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            // Decodes the bytes writeObject wrote.
            try {
                read(new BinaryProtocol(new StreamTransport(in)));
            } catch (StructException te) {
                throw new IOException(te);
            }
        }

        static class JoinTraceResultStandardSchemeFactory implements SchemeFactory {
            private JoinTraceResultStandardSchemeFactory() {}

            @Override
            public JoinTraceResultStandardScheme getScheme() {
                return new JoinTraceResultStandardScheme();
            }
        }

        /**
         * Field-tagged reply format with skipping of unknown or mistyped fields.
         */
        static class JoinTraceResultStandardScheme extends StandardScheme<JoinTraceResult> {
            private JoinTraceResultStandardScheme() {}

            @Override
            public void read(Protocol iprot, JoinTraceResult struct) throws StructException {
                FieldDesc schemeField;
                iprot.readStructBegin();
                while (true)
                {
                    schemeField = iprot.readFieldBegin();
                    // Stop marker: type 0 ends the field loop.
                    if (schemeField.type == 0) {
                        break;
                    }
                    switch (schemeField.id) {
                        case 0:
                            // Only id 0 with type code 12 is decoded; anything else is skipped.
                            if (schemeField.type == 12) {
                                struct.success = new TraceInfo();
                                struct.success.read(iprot);
                                struct.setSuccessIsSet(true);
                            } else {
                                SkipUtil.skip(iprot, schemeField.type);
                            }
                            break;
                        default:
                            SkipUtil.skip(iprot, schemeField.type);
                    }
                    iprot.readFieldEnd();
                }
                iprot.readStructEnd();
                // Validated after the whole reply is read.
                struct.validate();
            }

            @Override
            public void write(Protocol oprot, JoinTraceResult struct) throws StructException {
                // Validated before writing any byte.
                struct.validate();

                oprot.writeStructBegin(STRUCT_DESC);
                // A null success writes no field, which recv_joinTrace reports as the
                // unknown-result error.
                if (struct.success != null) {
                    oprot.writeFieldBegin(SUCCESS_FIELD_DESC);
                    struct.success.write(oprot);
                    oprot.writeFieldEnd();
                }
                oprot.writeFieldStop();
                oprot.writeStructEnd();
            }

        }

        static class JoinTraceResultTupleSchemeFactory implements SchemeFactory {
            private JoinTraceResultTupleSchemeFactory() {}

            @Override
            public JoinTraceResultTupleScheme getScheme() {
                return new JoinTraceResultTupleScheme();
            }
        }

        /**
         * Compact reply format: a one-bit presence set, then the TraceInfo body if bit 0 is set.
         */
        static class JoinTraceResultTupleScheme extends TupleScheme<JoinTraceResult> {
            private JoinTraceResultTupleScheme() {}

            @Override
            public void write(Protocol prot, JoinTraceResult struct) throws StructException {
            TupleProtocol oprot = (TupleProtocol) prot;
                BitSet optionals = new BitSet();
                if (struct.isSetSuccess()) {
                    optionals.set(0);
                }
                // Width 1 for the single optional field; the reader requests the same width.
                oprot.writeBitSet(optionals, 1);
                if (struct.isSetSuccess()) {
                    struct.success.write(oprot);
                }
            }

            @Override
            public void read(Protocol prot, JoinTraceResult struct) throws StructException {
            TupleProtocol iprot = (TupleProtocol) prot;
                BitSet incoming = iprot.readBitSet(1);
                // With bit 0 cleared, success stays null and the client raises the code 5 error.
                if (incoming.get(0)) {
                    struct.success = new TraceInfo();
                    struct.success.read(iprot);
                    struct.setSuccessIsSet(true);
                }
            }
        }

    }

}
