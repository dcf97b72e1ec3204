/*
 * Defines a dependency service with two operations: fetch the dependencies of one trace, and store
 * a set of dependencies. It supplies the server-side dispatchers, blocking and callback-based
 * clients, and the argument and result structs that carry the data. A client writes an args struct
 * under the operation's name. On the server, the Processor or AsyncProcessor maps that name to a
 * function object, which supplies an empty args instance and passes its field to the handler.
 * getDependenciesForTrace replies with a result struct whose success field holds the Dependencies;
 * saveDependencies is one-way, so the clients only send it. Each struct is written in either a
 * field-tagged standard scheme or a compact tuple scheme, chosen from the protocol in use, and
 * Java serialization of a struct goes through the binary protocol.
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
 * Holds no state of its own; all behaviour lives in the nested static types, which share only the
 * operation names and the struct layouts.
 */
public class DependencyService {

  /**
   * Callback form of the service contract: results come back through the supplied callback instead
   * of a return value, so AsyncProcessor can finish a request after the handler method has
   * returned.
   */
  public interface AsyncIface {

    /**
     * An implementation reports its outcome by calling onComplete or onError on the callback.
     * AsyncProcessor's callback turns onComplete into a normal reply and onError into an error
     * reply.
     */
    public void getDependenciesForTrace(String traceId, AsyncCallback<Dependencies> callback) throws StructException;

    /**
     * The callback AsyncProcessor passes here ignores onComplete and only logs errors, because the
     * operation is one-way.
     */
    public void saveDependencies(Dependencies dependencies, AsyncCallback<Void> callback) throws StructException;

  }

  /**
   * Blocking contract, implemented by server handlers handed to Processor and also by Client, so
   * the same caller code can use either a local handler or a remote one.
   */
  public interface Iface {

    /**
     * The return value becomes the result's success field. Returning null leaves that field unset,
     * and Client.recvGetDependenciesForTrace then throws an ApplicationException with code 5
     * instead of returning.
     */
    public Dependencies getDependenciesForTrace(String traceId) throws StructException;

    /**
     * Through Client this returns as soon as the args are sent; it never waits for, or learns of,
     * the server handler's outcome.
     */
    public void saveDependencies(Dependencies dependencies) throws StructException;

  }

  /**
   * Blocking server dispatcher: it registers one ProcessFunction per operation name and hands the
   * handler and the map to ProcessorBase.
   */
  public static class Processor<I extends Iface> extends ProcessorBase<I> implements ProcessorIface {
    private static final Logger LOG = LoggerFactory.getLogger(Processor.class.getName());

    /**
     * Starts from a fresh empty map, so the only entries are the two registered by getProcessMap.
     */
    public Processor(I iface) {
      super(iface, getProcessMap(new HashMap<String, ProcessFunction<I, ? extends SerializableStruct>>()));
    }

    /**
     * Lets a subclass pass a map that is already filled. getProcessMap runs after that, so an
     * entry under either of this service's two names is replaced with this service's function.
     */
    protected Processor(I iface, Map<String, ProcessFunction<I, ? extends SerializableStruct>> processMap) {
      super(iface, getProcessMap(processMap));
    }

    /**
     * Mutates and returns the same map. The keys are the same strings that Client and AsyncClient
     * put in their outgoing messages, so renaming one side without the other splits them apart.
     */
    private static <I extends Iface> Map<String, ProcessFunction<I, ? extends SerializableStruct>> getProcessMap(Map<String, ProcessFunction<I, ? extends SerializableStruct>> processMap) {
      processMap.put("getDependenciesForTrace", new getDependenciesForTrace());
      processMap.put("saveDependencies", new saveDependencies());
      return processMap;
    }

    /**
     * Two-way operation: it reads a GetDependenciesForTraceArgs and produces a
     * GetDependenciesForTraceResult.
     */
    public static class getDependenciesForTrace<I extends Iface> extends ProcessFunction<I, GetDependenciesForTraceArgs> {
      public getDependenciesForTrace() {
        super("getDependenciesForTrace");
      }

      /**
       * Fresh instance for each request, filled by read. The standard and tuple readers both end
       * with traceId set or, in the standard reader, validate throws for a missing one.
       */
      public GetDependenciesForTraceArgs getEmptyArgsInstance() {
        return new GetDependenciesForTraceArgs();
      }

      protected boolean isOneway() {
        return false;
      }

      /**
       * Wraps the handler's return value in a new result struct. A StructException from the
       * handler is not caught here and propagates to the caller of getResult.
       */
      public GetDependenciesForTraceResult getResult(I iface, GetDependenciesForTraceArgs args) throws StructException {
        GetDependenciesForTraceResult result = new GetDependenciesForTraceResult();
        result.success = iface.getDependenciesForTrace(args.traceId);
        return result;
      }

      protected boolean isAsync() {
        return false;
      }
    }

    /**
     * One-way operation: the handler is called but no result struct is built.
     */
    public static class saveDependencies<I extends Iface> extends ProcessFunction<I, SaveDependenciesArgs> {
      public saveDependencies() {
        super("saveDependencies");
      }

      public SaveDependenciesArgs getEmptyArgsInstance() {
        return new SaveDependenciesArgs();
      }

      /**
       * Must stay true in step with Client.sendSaveDependencies using sendBaseOneway and with the
       * one-way flag in saveDependencies_call.
       */
      protected boolean isOneway() {
        return true;
      }

      /**
       * Returns null because a one-way call has no reply payload; the handler's side effect is the
       * whole result.
       */
      public SerializableStruct getResult(I iface, SaveDependenciesArgs args) throws StructException {
        iface.saveDependencies(args.dependencies);
        return null;
      }

      protected boolean isAsync() {
        return false;
      }
    }

  }

  /**
   * Callback-based server dispatcher. Each function starts the handler with a callback that writes
   * the reply later, tied to the request's connection state and sequence id.
   */
  public static class AsyncProcessor<I extends AsyncIface> extends AsyncProcessorBase<I> {
    private static final Logger LOG = LoggerFactory.getLogger(AsyncProcessor.class.getName());

    /**
     * Fresh empty map, so only this service's two functions are registered.
     */
    public AsyncProcessor(I iface) {
      super(iface, getProcessMap(new HashMap<String, AsyncProcessFunction<I, ? extends SerializableStruct, ?>>()));
    }

    /**
     * As in Processor, a subclass may pre-fill the map. This service's two names are put
     * afterwards and replace any entries with the same names.
     */
    protected AsyncProcessor(I iface, Map<String, AsyncProcessFunction<I, ? extends SerializableStruct, ?>> p) {
      super(iface, getProcessMap(p));
    }

    /**
     * Same name-to-function table as Processor.getProcessMap, but with functions that take
     * AsyncIface handlers.
     */
    private static <I extends AsyncIface> Map<String, AsyncProcessFunction<I, ? extends SerializableStruct, ?>> getProcessMap(Map<String, AsyncProcessFunction<I, ? extends SerializableStruct, ?>> processMap) {
      processMap.put("getDependenciesForTrace", new getDependenciesForTrace());
      processMap.put("saveDependencies", new saveDependencies());
      return processMap;
    }

    /**
     * Two-way callback operation: the handler produces Dependencies, and the callback returned by
     * getResultHandler turns them into a reply.
     */
    public static class getDependenciesForTrace<I extends AsyncIface> extends AsyncProcessFunction<I, GetDependenciesForTraceArgs, Dependencies> {
      public getDependenciesForTrace() {
        super("getDependenciesForTrace");
      }

      public GetDependenciesForTraceArgs getEmptyArgsInstance() {
        return new GetDependenciesForTraceArgs();
      }

      /**
       * Builds a new callback for each request. It captures the connection state and seqId so the
       * reply, sent whenever the handler finishes, carries the sequence id of the request it
       * answers.
       */
      public AsyncCallback<Dependencies> getResultHandler(final ProcessContext.ActivityState state, final int seqId) {
        // Keeps a reference to this function object, because inside the anonymous callback `this`
        // would mean the callback, not the function that owns sendResponse.
        final AsyncProcessFunction fcall = this;
        return new AsyncCallback<Dependencies>() {
          public void onComplete(Dependencies o) {
            // Wraps the delivered value in a fresh result struct; a null value leaves success
            // unset, which the blocking client decoder reports as an unknown result.
            GetDependenciesForTraceResult result = new GetDependenciesForTraceResult();
            result.success = o;
            try {
              // Message type 2 is the one used for a normal reply; onError below uses 3 instead.
              fcall.sendResponse(state, result, (byte) 2, seqId);
            } catch (TransportException e) {
              LOG.error("TTransportException writing to internal frame buffer", e);
              state.close();
            } catch (Exception e) {
              LOG.error("Exception writing to internal frame buffer", e);
              onError(e);
            }
          }

          public void onError(Exception e) {
            // Every error reply sent from this callback uses message type 3.
            byte msgType = 3;
            ApplicationException o;
            new GetDependenciesForTraceResult();
            // Transport errors end the exchange with no reply: the state is closed and nothing
            // else is sent.
            if (e instanceof TransportException) {
              LOG.error("TTransportException inside handler", e);
              state.close();
              return;
            } else if (e instanceof ApplicationException) {
              LOG.error("TApplicationException inside handler", e);
              o = (ApplicationException)e;
            } else {
              LOG.error("Exception inside handler", e);
              o = new ApplicationException(6, e.getMessage());
            }

            // If even the error reply cannot be written, the state is closed, so no exception
            // escapes the callback.
            try {
              fcall.sendResponse(state, o, msgType, seqId);
            } catch (Exception ex) {
              LOG.error("Exception writing to internal frame buffer", ex);
              state.close();
            }
          }
        };
      }

      protected boolean isOneway() {
        return false;
      }

      /**
       * Returns as soon as the handler returns; the reply is written only when the handler calls
       * onComplete or onError on resultHandler.
       */
      public void process(I iface, GetDependenciesForTraceArgs args, AsyncCallback<Dependencies> resultHandler) throws StructException {
        iface.getDependenciesForTrace(args.traceId, resultHandler);
      }
    }

    /**
     * One-way callback operation: the handler is started with a callback that never writes a
     * reply.
     */
    public static class saveDependencies<I extends AsyncIface> extends AsyncProcessFunction<I, SaveDependenciesArgs, Void> {
      public saveDependencies() {
        super("saveDependencies");
      }

      public SaveDependenciesArgs getEmptyArgsInstance() {
        return new SaveDependenciesArgs();
      }

      /**
       * Callback with nothing to send. onComplete is empty, and onError either closes the
       * connection state or only logs.
       */
      public AsyncCallback<Void> getResultHandler(final ProcessContext.ActivityState state, final int seqId) {
        return new AsyncCallback<Void>() {
          public void onComplete(Void o) {
          }

          // A transport failure closes the state; every other failure is only logged, because a
          // one-way caller is not waiting for a reply.
          public void onError(Exception e) {
            if (e instanceof TransportException) {
              LOG.error("TTransportException inside handler", e);
              state.close();
            } else {
              LOG.error("Exception inside oneway handler", e);
            }
          }
        };
      }

      protected boolean isOneway() {
        return true;
      }

      /**
       * Passes the args' dependencies, which may be null because SaveDependenciesArgs does not
       * require them, straight to the handler together with the no-reply callback.
       */
      public void process(I iface, SaveDependenciesArgs args, AsyncCallback<Void> resultHandler) throws StructException {
        iface.saveDependencies(args.dependencies, resultHandler);
      }
    }

  }

  /**
   * Blocking client: each two-way call sends its args and then reads the matching reply on the
   * same protocol pair before returning.
   */
  public static class Client extends SyncClientBase implements Iface {
    /**
     * Uses one protocol object for both reading and writing.
     */
    public Client(Protocol prot) {
      this(prot, prot);
    }

    public Client(Protocol iprot, Protocol oprot) {
      super(iprot, oprot);
    }

    /**
     * Sends and then receives in one call, so a caller that uses sendGetDependenciesForTrace
     * directly must call recvGetDependenciesForTrace before starting another exchange on this
     * client.
     */
    public Dependencies getDependenciesForTrace(String traceId) throws StructException {
      sendGetDependenciesForTrace(traceId);
      return recvGetDependenciesForTrace();
    }

    /**
     * Builds the args struct and writes it under the name Processor uses as its map key.
     */
    public void sendGetDependenciesForTrace(String traceId) throws StructException {
      GetDependenciesForTraceArgs args = new GetDependenciesForTraceArgs();
      args.setTraceId(traceId);
      sendBase("getDependenciesForTrace", args);
    }

    /**
     * Reads the reply into a fresh result struct. A reply without success, for example from a
     * handler that returned null, falls through to the ApplicationException with code 5.
     */
    public Dependencies recvGetDependenciesForTrace() throws StructException {
      GetDependenciesForTraceResult result = new GetDependenciesForTraceResult();
      receiveBase(result, "getDependenciesForTrace");
      if (result.isSetSuccess()) {
        return result.success;
      }
      throw new ApplicationException(5, "getDependenciesForTrace failed: unknown result");
    }

    /**
     * No receive step: the operation is one-way, so this returns once the message is written.
     */
    public void saveDependencies(Dependencies dependencies) throws StructException {
      sendSaveDependencies(dependencies);
    }

    public void sendSaveDependencies(Dependencies dependencies) throws StructException {
      SaveDependenciesArgs args = new SaveDependenciesArgs();
      args.setDependencies(dependencies);
      // sendBaseOneway pairs with isOneway returning true on both server functions; a two-way send
      // here would leave the client expecting a reply the server never writes.
      sendBaseOneway("saveDependencies", args);
    }

    /**
     * Creates blocking clients over either one shared protocol or separate input and output
     * protocols.
     */
    public static class Factory implements SyncClientFactory {
      public Factory() {}

      public Client getClient(Protocol prot) {
        return new Client(prot);
      }

      public Client getClient(Protocol iprot, Protocol oprot) {
        return new Client(iprot, oprot);
      }
    }

  }

  /**
   * Non-blocking client: each call is packaged as an AsyncMethodCall object and submitted to the
   * ClientManager, and the result reaches the caller through the AsyncCallback.
   */
  public static class AsyncClient extends AsyncClientBase implements AsyncIface {
    /**
     * Holds the manager and protocol factory so every client it creates shares them and differs
     * only in its transport.
     */
    public static class Factory implements AsyncClientFactory {
      private ClientManager clientManager;
      private ProtocolFactory protocolFactory;
      public Factory(ClientManager clientManager, ProtocolFactory protocolFactory) {
        this.clientManager = clientManager;
        this.protocolFactory = protocolFactory;
      }
      public AsyncClient getAsyncClient(Transport transport) {
        return new AsyncClient(this.protocolFactory, this.clientManager, transport);
      }
    }

    public AsyncClient(ProtocolFactory protocolFactory, ClientManager clientManager, Transport transport) {
      super(protocolFactory, clientManager, transport);
    }

    /**
     * Records the new call as currentMethod before submitting it, so the base class can tell which
     * call is in flight on this client.
     */
    public void getDependenciesForTrace(String traceId, AsyncCallback<Dependencies> resultHandler) throws StructException {
      checkReady();
      getDependenciesForTrace_call method_call = new getDependenciesForTrace_call(traceId, resultHandler, this, protocolFactory, transport);
      this.currentMethod = method_call;
      clientManager.submit(method_call);
    }

    /**
     * One pending getDependenciesForTrace request: it holds the traceId until writeArgs serializes
     * it, and it decodes the reply frame once the response has been read.
     */
    public static class getDependenciesForTrace_call extends AsyncMethodCall {
      private String traceId;

      public getDependenciesForTrace_call(String traceId, AsyncCallback<Dependencies> resultHandler, AsyncClientBase client, ProtocolFactory protocolFactory, Transport transport) throws StructException {
        // The false flag marks this call as two-way, so a response frame is expected;
        // saveDependencies_call passes true.
        super(client, protocolFactory, transport, resultHandler, false);
        this.traceId = traceId;
      }

      public void writeArgs(Protocol prot) throws StructException {
        // Message type 1 is used for this two-way request and 4 for the one-way save below; the
        // sequence id written here is always 0.
        prot.writeMessageBegin(new TraceMessage("getDependenciesForTrace", (byte) 1, 0));
        GetDependenciesForTraceArgs args = new GetDependenciesForTraceArgs();
        args.setTraceId(traceId);
        args.write(prot);
        prot.writeMessageEnd();
      }

      /**
       * Decodes the reply by wrapping the received frame bytes in an in-memory transport and
       * running the blocking Client's recvGetDependenciesForTrace over it. Server error replies
       * and the missing-success case therefore surface exactly as they would for the blocking
       * client.
       */
      public Dependencies readDependencies() throws StructException {
        // Only valid after the whole response has been read; calling it earlier throws instead of
        // decoding a partial frame.
        if (getState() != AsyncMethodCall.State.RESPONSE_READ) {
          throw new IllegalStateException("Method call not finished!");
        }
        ByteArrayTransport transport = new ByteArrayTransport(getFrameBuffer().array());
        Protocol prot = client.getProtocolFactory().getProtocol(transport);
        return (new Client(prot)).recvGetDependenciesForTrace();
      }

      /**
       * Generic entry point for the base class; it returns the decoded Dependencies as an Object,
       * or throws whatever readDependencies throws.
       */
      public Object getResult() throws Exception {
        return readDependencies();
      }
    }

    /**
     * Same submission steps as getDependenciesForTrace, but the call object is created as one-way.
     */
    public void saveDependencies(Dependencies dependencies, AsyncCallback<Void> resultHandler) throws StructException {
      checkReady();
      saveDependencies_call method_call = new saveDependencies_call(dependencies, resultHandler, this, protocolFactory, transport);
      this.currentMethod = method_call;
      clientManager.submit(method_call);
    }

    /**
     * One pending saveDependencies request: it carries the Dependencies to send and has no reply
     * to decode.
     */
    public static class saveDependencies_call extends AsyncMethodCall {
      private Dependencies dependencies;

      public saveDependencies_call(Dependencies dependencies, AsyncCallback<Void> resultHandler, AsyncClientBase client, ProtocolFactory protocolFactory, Transport transport) throws StructException {
        // The true flag marks the call as one-way, matching the server's isOneway and
        // Client.sendSaveDependencies.
        super(client, protocolFactory, transport, resultHandler, true);
        this.dependencies = dependencies;
      }

      public void writeArgs(Protocol prot) throws StructException {
        // Written with message type 4, unlike the type 1 of the two-way getDependenciesForTrace
        // call.
        prot.writeMessageBegin(new TraceMessage("saveDependencies", (byte) 4, 0));
        SaveDependenciesArgs args = new SaveDependenciesArgs();
        args.setDependencies(dependencies);
        args.write(prot);
        prot.writeMessageEnd();
      }

      /**
       * Checks that the call reached RESPONSE_READ and then returns null, since a one-way call has
       * no result value to decode.
       */
      public Void readResult() throws StructException {
        if (getState() != AsyncMethodCall.State.RESPONSE_READ) {
          throw new IllegalStateException("Method call not finished!");
        }
        ByteArrayTransport transport = new ByteArrayTransport(getFrameBuffer().array());
        Protocol prot = client.getProtocolFactory().getProtocol(transport);
        return null;
      }

      public Object getResult() throws Exception {
        return readResult();
      }
    }

  }

  /**
   * Request payload of getDependenciesForTrace. Its single field traceId has id 1 and is required:
   * validate rejects a null traceId on both read and write.
   */
  public static class GetDependenciesForTraceArgs implements SerializableStruct, Comparable<GetDependenciesForTraceArgs>, Serializable, Cloneable {
    /**
     * Public and nullable; null is how this struct marks the field as unset, and there is no
     * separate flag.
     */
    public String traceId;

    private static final StructDesc STRUCT_DESC = new StructDesc("getDependenciesForTrace_args");
    /**
     * Wire descriptor: type 11 and id 1 must match the case the standard reader accepts, or a
     * written value would be skipped on read.
     */
    private static final FieldDesc TRACE_ID_FIELD_DESC = new FieldDesc("traceId", (byte) 11, (short)1);

    /**
     * One factory per scheme; scheme() picks between them for each read or write.
     */
    private static final SchemeFactory STANDARD_SCHEME_FACTORY = new getDependenciesForTrace_argsStandardSchemeFactory();
    private static final SchemeFactory TUPLE_SCHEME_FACTORY = new getDependenciesForTrace_argsTupleSchemeFactory();

    /**
     * Per-field metadata, read-only after the static initializer below fills it.
     */
    public static final Map<GetDependenciesForTraceArgs.Fields, FieldMetaData> metaDataMap;

    /**
     * Maps each field to its numeric wire id and its name; the three lookup methods resolve a
     * field from either.
     */
    public enum Fields implements FieldIdEnum {
      TRACE_ID((short)1, "traceId");

      /**
       * Filled by the static block at the end of the enum, once all constants exist, so findByName
       * works only after class initialization.
       */
      private static final Map<String, Fields> byName = new HashMap<String, Fields>();

      /**
       * Returns null for any id other than 1. The standard reader does not use this lookup; it
       * skips unknown ids itself.
       */
      public static Fields findByThriftId(int fieldId) {
        switch (fieldId) {
          case 1: return TRACE_ID;
          default: return null;
        }
      }

      /**
       * Strict form of findByThriftId: an unknown id, for example 7, throws
       * IllegalArgumentException with "Field 7 doesn't exist!".
       */
      public static Fields findByThriftIdOrThrow(int fieldId) {
        Fields fields = findByThriftId(fieldId);
        if (fields == null) {
          throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
        }
        return fields;
      }

      /**
       * Exact, case-sensitive match on the field name, e.g. "traceId"; any other string yields
       * null.
       */
      public static Fields findByName(String name) {
        return byName.get(name);
      }

      private final short thriftFieldId;
      private final String fieldName;

      private Fields(short thriftFieldId, String fieldName) {
        this.thriftFieldId = thriftFieldId;
        this.fieldName = fieldName;
      }

      public short getThriftFieldId() {
        return this.thriftFieldId;
      }

      public String getFieldName() {
        return this.fieldName;
      }

      static {
        // Indexes every constant by its field name; two constants with the same name would leave
        // only the later one reachable.
        for (Fields field: EnumSet.allOf(Fields.class)) {
          byName.put(field.getFieldName(), field);
        }
      }

    }

    static {
      // Builds the metadata in an EnumMap, wraps it read-only before publishing it, and registers
      // it under this class so code that looks up metadata by class can find it.
      Map<GetDependenciesForTraceArgs.Fields, FieldMetaData> tmpMetaDataMap = new EnumMap<GetDependenciesForTraceArgs.Fields, FieldMetaData>(GetDependenciesForTraceArgs.Fields.class);
      tmpMetaDataMap.put(GetDependenciesForTraceArgs.Fields.TRACE_ID, new FieldMetaData("traceId", (byte) 1, new TypeMeta((byte) 11)));
      metaDataMap = Collections.unmodifiableMap(tmpMetaDataMap);
      FieldMetaData.registerMetaData(GetDependenciesForTraceArgs.class, metaDataMap);
    }

    public GetDependenciesForTraceArgs() {
    }

    /**
     * Takes the value as given; a null traceId is accepted here and caught only by validate on
     * read or write.
     */
    public GetDependenciesForTraceArgs(String traceId) {
      this();
      this.traceId = traceId;
    }

    /**
     * Copies the reference; String is immutable, so sharing it is as good as a deep copy.
     */
    public GetDependenciesForTraceArgs(GetDependenciesForTraceArgs other) {
      if (other.isSetTraceId()) {
        this.traceId = other.traceId;
      }
    }

    public GetDependenciesForTraceArgs deepCopy() {
      return new GetDependenciesForTraceArgs(this);
    }

    /**
     * Returns the struct to its unset state, which validate then rejects until traceId is set
     * again.
     */
    public void clear() {
      this.traceId = null;
    }

    public String getTraceId() {
      return this.traceId;
    }

    public GetDependenciesForTraceArgs setTraceId(String traceId) {
      this.traceId = traceId;
      return this;
    }

    public void unsetTraceId() {
      this.traceId = null;
    }

    /**
     * Presence test used by equals, hashCode, compareTo and the copy constructor.
     */
    public boolean isSetTraceId() {
      return this.traceId != null;
    }

    /**
     * Passing true does nothing, because presence comes from the field itself; only false clears
     * the value.
     */
    public void setTraceIdIsSet(boolean value) {
      if (!value) {
        this.traceId = null;
      }
    }

    public void setFieldValue(FieldIdEnum field, Object value) {
      setFieldValueOf((GetDependenciesForTraceArgs.Fields)field, value);
    }

    /**
     * Generic setter: null unsets the field, and any non-String value fails the cast with a
     * ClassCastException.
     */
    public void setFieldValueOf(Fields field, Object value) {
      switch (field) {
        case TRACE_ID:
          if (value == null) {
            unsetTraceId();
          } else {
            setTraceId((String)value);
          }
          break;

      }
    }

    public Object getFieldValue(FieldIdEnum field) {
      return getFieldValueOf((GetDependenciesForTraceArgs.Fields)field);
    }

    /**
     * A null field fails in the switch with a NullPointerException; the IllegalStateException is
     * reached only for a constant the switch does not handle.
     */
    public Object getFieldValueOf(Fields field) {
      switch (field) {
        case TRACE_ID:
          return getTraceId();

      }
      throw new IllegalStateException();
    }

    /**
     * Instance-side wrapper over the static lookup, with the same null result for unknown ids.
     */
    public GetDependenciesForTraceArgs.Fields findByThriftId(int i) {
      return GetDependenciesForTraceArgs.Fields.findByThriftId(i);
    }

    @Override
    public GetDependenciesForTraceArgs.Fields fieldForId(int thriftId) {
      return GetDependenciesForTraceArgs.Fields.findByThriftId(thriftId);
    }

    public boolean isSet(FieldIdEnum field) {
      return isFieldSet((GetDependenciesForTraceArgs.Fields)field);
    }

    /**
     * Rejects null explicitly with IllegalArgumentException, unlike getFieldValueOf.
     */
    public boolean isFieldSet(GetDependenciesForTraceArgs.Fields field) {
      if (field == null) {
        throw new IllegalArgumentException();
      }

      switch (field) {
        case TRACE_ID:
          return isSetTraceId();
      }
      throw new IllegalStateException();
    }

    /**
     * Equal only to another GetDependenciesForTraceArgs with the same presence and value, matching
     * the fields hashCode uses.
     */
    public boolean equals(Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof GetDependenciesForTraceArgs) {
        return this.deepEquals((GetDependenciesForTraceArgs)that);
      }
      return false;
    }

    /**
     * Two instances that both lack traceId are equal; if only one has it they differ; otherwise
     * the strings are compared with equals.
     */
    public boolean deepEquals(GetDependenciesForTraceArgs that) {
      if (that == null) {
        return false;
      }
      if (this == that) {
        return true;
      }
      boolean this_present_traceId = this.isSetTraceId();
      boolean that_present_traceId = that.isSetTraceId();
      if (this_present_traceId || that_present_traceId) {
        if (!(this_present_traceId && that_present_traceId)) {
          return false;
        }
        if (!this.traceId.equals(that.traceId))
          return false;
      }

      return true;
    }

    /**
     * Mixes in a presence marker before the value so that unset and set states hash apart. Unset:
     * 1*8191+524287 = 532478. With traceId "a" (hash 97): 1*8191+131071 = 139262, then
     * 139262*8191+97 = 1140695139.
     */
    public int hashCode() {
      int hashCode = 1;

      hashCode = hashCode * 8191 + ((isSetTraceId()) ? 131071 : 524287);
      if (isSetTraceId())
        hashCode = hashCode * 8191 + traceId.hashCode();

      return hashCode;
    }

    /**
     * Orders first by class name if the classes differ, then puts an unset traceId before a set
     * one (false sorts before true), then compares the strings through CompareUtil.
     */
    public int compareTo(GetDependenciesForTraceArgs other) {
      if (!getClass().equals(other.getClass())) {
        return getClass().getName().compareTo(other.getClass().getName());
      }

      int lastComparison = 0;

      lastComparison = Boolean.valueOf(isSetTraceId()).compareTo(other.isSetTraceId());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetTraceId()) {
        lastComparison = CompareUtil.compare(this.traceId, other.traceId);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      return 0;
    }

    /**
     * Delegates to whichever scheme matches the protocol, so the same struct can be read from
     * standard or tuple encodings.
     */
    public void read(Protocol iprot) throws StructException {
      scheme(iprot).read(iprot, this);
    }

    /**
     * Both schemes validate before writing, so a null traceId throws here without writing any
     * field.
     */
    public void write(Protocol oprot) throws StructException {
      scheme(oprot).write(oprot, this);
    }

    /**
     * Prints "null" for an unset traceId; validate includes this text in its error message.
     */
    public String toString() {
      StringBuilder sb = new StringBuilder("getDependenciesForTrace_args(");

      sb.append("traceId:");
      if (this.traceId == null) {
        sb.append("null");
      } else {
        sb.append(this.traceId);
      }
      sb.append(")");
      return sb.toString();
    }

    /**
     * Required-field check run after every standard read and before every standard write.
     */
    public void validate() throws StructException {
      if (traceId == null) {
        throw new RequiredFieldException("Required field 'traceId' was not present! Struct: " + toString());
      }

    }

    /**
     * Java serialization writes the struct through the binary protocol over the object stream,
     * wrapping a StructException in an IOException as the serialization contract requires.
     */
    private void writeObject(ObjectOutputStream oos) throws IOException {
      try {
        write(new BinaryProtocol(new StreamTransport(oos)));
      } catch (StructException iof) {
        throw new IOException(iof);
      }
    }

    /**
     * Mirror of writeObject: the fields are filled by reading the binary encoding back from the
     * object stream.
     */
    private void readObject(ObjectInputStream ois)
        throws IOException, ClassNotFoundException {
      try {
        read(new BinaryProtocol(new StreamTransport(ois)));
      } catch (StructException iof) {
        throw new IOException(iof);
      }
    }

    /**
     * Private constructor: only this class creates the factory, and each getScheme call returns a
     * new scheme object.
     */
    static class getDependenciesForTrace_argsStandardSchemeFactory implements SchemeFactory {
      private getDependenciesForTrace_argsStandardSchemeFactory() {}

      public GetDependenciesForTraceArgs.getDependenciesForTrace_argsStandardScheme getScheme() {
        return new GetDependenciesForTraceArgs.getDependenciesForTrace_argsStandardScheme();
      }
    }

    /**
     * Field-tagged reader and writer, in which each value is preceded by its id and type.
     */
    static class getDependenciesForTrace_argsStandardScheme extends StandardScheme<GetDependenciesForTraceArgs> {
      private getDependenciesForTrace_argsStandardScheme() {}

      /**
       * Reads fields until the type-0 terminator. An unknown id, or id 1 with a type other than
       * 11, is skipped rather than rejected, so extra fields from a newer writer are tolerated.
       * validate then requires that traceId arrived.
       */
      public void read(Protocol iprot, GetDependenciesForTraceArgs struct) throws StructException {
        iprot.readStructBegin();
        while (true)
        {
          FieldDesc schemeField = iprot.readFieldBegin();
          if (schemeField.type == 0) {
            break;
          }
          switch (schemeField.id) {
            case 1:
              if (schemeField.type == 11) {
                struct.traceId = iprot.readString();
                struct.setTraceIdIsSet(true);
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

        struct.validate();
      }

      /**
       * Validates first, then writes the traceId field followed by the stop marker that ends the
       * reader's loop.
       */
      public void write(Protocol oprot, GetDependenciesForTraceArgs struct) throws StructException {
        struct.validate();

        oprot.writeStructBegin(GetDependenciesForTraceArgs.STRUCT_DESC);
        if (struct.traceId != null) {
          oprot.writeFieldBegin(GetDependenciesForTraceArgs.TRACE_ID_FIELD_DESC);
          oprot.writeString(struct.traceId);
          oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
      }

    }

    /**
     * Only path that creates tuple schemes for this struct; scheme() uses it whenever the protocol
     * does not ask for the standard scheme.
     */
    static class getDependenciesForTrace_argsTupleSchemeFactory implements SchemeFactory {
      private getDependenciesForTrace_argsTupleSchemeFactory() {}

      public GetDependenciesForTraceArgs.getDependenciesForTrace_argsTupleScheme getScheme() {
        return new GetDependenciesForTraceArgs.getDependenciesForTrace_argsTupleScheme();
      }
    }

    /**
     * Compact layout with no field headers: traceId is written unconditionally because it is
     * required, so reader and writer must agree on this exact order.
     */
    static class getDependenciesForTrace_argsTupleScheme extends TupleScheme<GetDependenciesForTraceArgs> {
      private getDependenciesForTrace_argsTupleScheme() {}

      /**
       * Writes the string with no null check; callers must have set traceId, since validate is not
       * run on this path.
       */
      public void write(Protocol prot, GetDependenciesForTraceArgs struct) throws StructException {
        TupleProtocol oprot = (TupleProtocol) prot;
        oprot.writeString(struct.traceId);
      }

      /**
       * Reads the one string and marks the field set, with no validate step.
       */
      public void read(Protocol prot, GetDependenciesForTraceArgs struct) throws StructException {
        TupleProtocol iprot = (TupleProtocol) prot;
        struct.traceId = iprot.readString();
        struct.setTraceIdIsSet(true);
      }
    }

    /**
     * Picks the standard scheme when the protocol's scheme class is StandardScheme and the tuple
     * scheme in every other case, creating a new scheme object for each call.
     */
    private static <S extends Scheme> S scheme(Protocol proto) {
      return (S) (StandardScheme.class.equals(proto.getSchemeClass()) ? STANDARD_SCHEME_FACTORY : TUPLE_SCHEME_FACTORY).getScheme();
    }
  }

  /**
   * Reply payload of getDependenciesForTrace. Its single field success has id 0 and is optional,
   * so an empty result is valid on the wire and is interpreted by the client.
   */
  public static class GetDependenciesForTraceResult implements SerializableStruct, Comparable<GetDependenciesForTraceResult>, Serializable, Cloneable {
    public Dependencies success;

    private static final StructDesc STRUCT_DESC = new StructDesc("getDependenciesForTrace_result");
    /**
     * Type 12 and id 0 here must match the case the standard reader accepts for success.
     */
    private static final FieldDesc SUCCESS_FIELD_DESC = new FieldDesc("success", (byte) 12, (short)0);

    private static final SchemeFactory STANDARD_SCHEME_FACTORY = new getDependenciesForTrace_resultStandardSchemeFactory();
    private static final SchemeFactory TUPLE_SCHEME_FACTORY = new getDependenciesForTrace_resultTupleSchemeFactory();

    /**
     * Read-only per-field metadata, filled once by the static initializer below.
     */
    public static final Map<GetDependenciesForTraceResult.Fields, FieldMetaData> metaDataMap;

    /**
     * Field enum with only id 0; any other id looks up to null.
     */
    public enum Fields implements FieldIdEnum {
      SUCCESS((short)0, "success");

      private static final Map<String, Fields> byName = new HashMap<String, Fields>();

      public static Fields findByThriftId(int fieldId) {
        switch (fieldId) {
          case 0: return SUCCESS;
          default: return null;
        }
      }

      /**
       * Throws IllegalArgumentException for any id except 0.
       */
      public static Fields findByThriftIdOrThrow(int fieldId) {
        Fields fields = findByThriftId(fieldId);
        if (fields == null) {
          throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
        }
        return fields;
      }

      public static Fields findByName(String name) {
        return byName.get(name);
      }

      private final short thriftFieldId;
      private final String fieldName;

      private Fields(short thriftFieldId, String fieldName) {
        this.thriftFieldId = thriftFieldId;
        this.fieldName = fieldName;
      }

      public short getThriftFieldId() {
        return this.thriftFieldId;
      }

      public String getFieldName() {
        return this.fieldName;
      }

      static {
        // Builds the name index for findByName when the enum class initializes.
        for (Fields field: EnumSet.allOf(Fields.class)) {
          byName.put(field.getFieldName(), field);
        }
      }

    }

    static {
      // Describes success as a nested Dependencies struct and registers the read-only map under
      // this class.
      Map<GetDependenciesForTraceResult.Fields, FieldMetaData> tmpMetaDataMap = new EnumMap<GetDependenciesForTraceResult.Fields, FieldMetaData>(GetDependenciesForTraceResult.Fields.class);
      tmpMetaDataMap.put(GetDependenciesForTraceResult.Fields.SUCCESS, new FieldMetaData("success", (byte) 3, new StructMetaData((byte) 12, Dependencies.class)));
      metaDataMap = Collections.unmodifiableMap(tmpMetaDataMap);
      FieldMetaData.registerMetaData(GetDependenciesForTraceResult.class, metaDataMap);
    }

    public GetDependenciesForTraceResult() {
    }

    public GetDependenciesForTraceResult(Dependencies success) {
      this();
      this.success = success;
    }

    /**
     * Deep copy: the Dependencies are duplicated through their copy constructor, so changing the
     * copy's success does not affect the original.
     */
    public GetDependenciesForTraceResult(GetDependenciesForTraceResult other) {
      if (other.isSetSuccess()) {
        this.success = new Dependencies(other.success);
      }
    }

    public GetDependenciesForTraceResult deepCopy() {
      return new GetDependenciesForTraceResult(this);
    }

    public void clear() {
      this.success = null;
    }

    public Dependencies getSuccess() {
      return this.success;
    }

    /**
     * Stores the reference as given, with no copy, and returns this so calls can be chained.
     */
    public GetDependenciesForTraceResult setSuccess(Dependencies success) {
      this.success = success;
      return this;
    }

    public void unsetSuccess() {
      this.success = null;
    }

    public boolean isSetSuccess() {
      return this.success != null;
    }

    /**
     * Only false has an effect: it clears success. True leaves the field as it is.
     */
    public void setSuccessIsSet(boolean value) {
      if (!value) {
        this.success = null;
      }
    }

    public void setFieldValue(FieldIdEnum field, Object value) {
      setFieldValueOf((GetDependenciesForTraceResult.Fields)field, value);
    }

    /**
     * Null unsets success; a value of another type fails the cast to Dependencies.
     */
    public void setFieldValueOf(Fields field, Object value) {
      switch (field) {
        case SUCCESS:
          if (value == null) {
            unsetSuccess();
          } else {
            setSuccess((Dependencies)value);
          }
          break;

      }
    }

    public Object getFieldValue(FieldIdEnum field) {
      return getFieldValueOf((GetDependenciesForTraceResult.Fields)field);
    }

    public Object getFieldValueOf(Fields field) {
      switch (field) {
        case SUCCESS:
          return getSuccess();

      }
      throw new IllegalStateException();
    }

    public GetDependenciesForTraceResult.Fields findByThriftId(int i) {
      return GetDependenciesForTraceResult.Fields.findByThriftId(i);
    }

    @Override
    public GetDependenciesForTraceResult.Fields fieldForId(int thriftId) {
      return GetDependenciesForTraceResult.Fields.findByThriftId(thriftId);
    }

    public boolean isSet(FieldIdEnum field) {
      return isFieldSet((GetDependenciesForTraceResult.Fields)field);
    }

    /**
     * Null is rejected with IllegalArgumentException before the switch.
     */
    public boolean isFieldSet(GetDependenciesForTraceResult.Fields field) {
      if (field == null) {
        throw new IllegalArgumentException();
      }

      switch (field) {
        case SUCCESS:
          return isSetSuccess();
      }
      throw new IllegalStateException();
    }

    public boolean equals(Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof GetDependenciesForTraceResult) {
        return this.deepEquals((GetDependenciesForTraceResult)that);
      }
      return false;
    }

    /**
     * Compares presence first, then delegates to Dependencies.deepEquals for the nested content.
     */
    public boolean deepEquals(GetDependenciesForTraceResult that) {
      if (that == null) {
        return false;
      }
      if (this == that) {
        return true;
      }
      boolean this_present_success = this.isSetSuccess();
      boolean that_present_success = that.isSetSuccess();
      if (this_present_success || that_present_success) {
        if (!(this_present_success && that_present_success)) {
          return false;
        }
        if (!this.success.deepEquals(that.success))
          return false;
      }

      return true;
    }

    /**
     * Same presence-marker scheme as the args struct: an unset success hashes to 532478, and a set
     * one starts from 139262*8191 plus the Dependencies hash.
     */
    public int hashCode() {
      int hashCode = 1;

      hashCode = hashCode * 8191 + ((isSetSuccess()) ? 131071 : 524287);
      if (isSetSuccess())
        hashCode = hashCode * 8191 + success.hashCode();

      return hashCode;
    }

    /**
     * An unset success sorts before a set one; two set values are ordered by CompareUtil on the
     * Dependencies.
     */
    public int compareTo(GetDependenciesForTraceResult other) {
      if (!getClass().equals(other.getClass())) {
        return getClass().getName().compareTo(other.getClass().getName());
      }

      int lastComparison = 0;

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

    public void read(Protocol iprot) throws StructException {
      scheme(iprot).read(iprot, this);
    }

    public void write(Protocol oprot) throws StructException {
      scheme(oprot).write(oprot, this);
    }

    public String toString() {
      StringBuilder sb = new StringBuilder("getDependenciesForTrace_result(");

      sb.append("success:");
      if (this.success == null) {
        sb.append("null");
      } else {
        sb.append(this.success);
      }
      sb.append(")");
      return sb.toString();
    }

    /**
     * success is optional, so only a present value is checked, by running its own validate.
     */
    public void validate() throws StructException {

      if (success != null) {
        success.validate();
      }
    }

    /**
     * Routes Java serialization through the binary protocol; failures reach the stream as
     * IOException.
     */
    private void writeObject(ObjectOutputStream oos) throws IOException {
      try {
        write(new BinaryProtocol(new StreamTransport(oos)));
      } catch (StructException iof) {
        throw new IOException(iof);
      }
    }

    private void readObject(ObjectInputStream ois)
        throws IOException, ClassNotFoundException {
      try {
        read(new BinaryProtocol(new StreamTransport(ois)));
      } catch (StructException iof) {
        throw new IOException(iof);
      }
    }

    static class getDependenciesForTrace_resultStandardSchemeFactory implements SchemeFactory {
      private getDependenciesForTrace_resultStandardSchemeFactory() {}

      public GetDependenciesForTraceResult.getDependenciesForTrace_resultStandardScheme getScheme() {
        return new GetDependenciesForTraceResult.getDependenciesForTrace_resultStandardScheme();
      }
    }

    static class getDependenciesForTrace_resultStandardScheme extends StandardScheme<GetDependenciesForTraceResult> {
      private getDependenciesForTrace_resultStandardScheme() {}

      /**
       * Accepts success only as id 0 with type 12 and reads it into a new Dependencies. Any other
       * field is skipped, and the final validate checks only the nested struct.
       */
      public void read(Protocol iprot, GetDependenciesForTraceResult struct) throws StructException {
        iprot.readStructBegin();
        while (true)
        {
          FieldDesc schemeField = iprot.readFieldBegin();
          if (schemeField.type == 0) {
            break;
          }
          switch (schemeField.id) {
            case 0:
              if (schemeField.type == 12) {
                struct.success = new Dependencies();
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

        struct.validate();
      }

      /**
       * Writes success only when present; an empty result is just the stop marker.
       */
      public void write(Protocol oprot, GetDependenciesForTraceResult struct) throws StructException {
        struct.validate();

        oprot.writeStructBegin(GetDependenciesForTraceResult.STRUCT_DESC);
        if (struct.success != null) {
          oprot.writeFieldBegin(GetDependenciesForTraceResult.SUCCESS_FIELD_DESC);
          struct.success.write(oprot);
          oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
      }

    }

    static class getDependenciesForTrace_resultTupleSchemeFactory implements SchemeFactory {
      private getDependenciesForTrace_resultTupleSchemeFactory() {}

      public GetDependenciesForTraceResult.getDependenciesForTrace_resultTupleScheme getScheme() {
        return new GetDependenciesForTraceResult.getDependenciesForTrace_resultTupleScheme();
      }
    }

    static class getDependenciesForTrace_resultTupleScheme extends TupleScheme<GetDependenciesForTraceResult> {
      private getDependenciesForTrace_resultTupleScheme() {}

      /**
       * A one-bit presence set comes first: bit 0 is 1 when success is present, followed by the
       * nested struct; otherwise only the bit set is written.
       */
      public void write(Protocol prot, GetDependenciesForTraceResult struct) throws StructException {
        TupleProtocol oprot = (TupleProtocol) prot;
        BitSet optionals = new BitSet();
        if (struct.isSetSuccess()) {
          optionals.set(0);
        }
        oprot.writeBitSet(optionals, 1);
        if (struct.isSetSuccess()) {
          struct.success.write(oprot);
        }
      }

      /**
       * Reads the one-bit set and builds a Dependencies only when bit 0 is 1, leaving success null
       * otherwise.
       */
      public void read(Protocol prot, GetDependenciesForTraceResult struct) throws StructException {
        TupleProtocol iprot = (TupleProtocol) prot;
        BitSet incoming = iprot.readBitSet(1);
        if (incoming.get(0)) {
          struct.success = new Dependencies();
          struct.success.read(iprot);
          struct.setSuccessIsSet(true);
        }
      }
    }

    /**
     * Same scheme choice as in the args struct: standard only for a StandardScheme protocol, tuple
     * otherwise.
     */
    private static <S extends Scheme> S scheme(Protocol proto) {
      return (S) (StandardScheme.class.equals(proto.getSchemeClass()) ? STANDARD_SCHEME_FACTORY : TUPLE_SCHEME_FACTORY).getScheme();
    }
  }

  /**
   * Request payload of saveDependencies. Its single field dependencies has id 1 but, unlike
   * traceId, is optional: validate accepts null, so a null value can reach the handler.
   */
  public static class SaveDependenciesArgs implements SerializableStruct, Comparable<SaveDependenciesArgs>, Serializable, Cloneable {
    public Dependencies dependencies;

    private static final StructDesc STRUCT_DESC = new StructDesc("saveDependencies_args");
    /**
     * Id 1 with type 12 matches the case the standard reader accepts for dependencies.
     */
    private static final FieldDesc DEPENDENCIES_FIELD_DESC = new FieldDesc("dependencies", (byte) 12, (short)1);

    private static final SchemeFactory STANDARD_SCHEME_FACTORY = new saveDependencies_argsStandardSchemeFactory();
    private static final SchemeFactory TUPLE_SCHEME_FACTORY = new saveDependencies_argsTupleSchemeFactory();

    public static final Map<SaveDependenciesArgs.Fields, FieldMetaData> metaDataMap;

    /**
     * Field enum with only id 1; every other id looks up to null.
     */
    public enum Fields implements FieldIdEnum {
      DEPENDENCIES((short)1, "dependencies");

      private static final Map<String, Fields> byName = new HashMap<String, Fields>();

      public static Fields findByThriftId(int fieldId) {
        switch (fieldId) {
          case 1: return DEPENDENCIES;
          default: return null;
        }
      }

      /**
       * Throws IllegalArgumentException for any id except 1.
       */
      public static Fields findByThriftIdOrThrow(int fieldId) {
        Fields fields = findByThriftId(fieldId);
        if (fields == null) {
          throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
        }
        return fields;
      }

      public static Fields findByName(String name) {
        return byName.get(name);
      }

      private final short thriftFieldId;
      private final String fieldName;

      private Fields(short thriftFieldId, String fieldName) {
        this.thriftFieldId = thriftFieldId;
        this.fieldName = fieldName;
      }

      public short getThriftFieldId() {
        return this.thriftFieldId;
      }

      public String getFieldName() {
        return this.fieldName;
      }

      static {
        // Builds the name lookup table once the enum constants exist.
        for (Fields field: EnumSet.allOf(Fields.class)) {
          byName.put(field.getFieldName(), field);
        }
      }

    }

    static {
      // Marks dependencies as a nested Dependencies struct and registers the read-only metadata
      // under this class.
      Map<SaveDependenciesArgs.Fields, FieldMetaData> tmpMetaDataMap = new EnumMap<SaveDependenciesArgs.Fields, FieldMetaData>(SaveDependenciesArgs.Fields.class);
      tmpMetaDataMap.put(SaveDependenciesArgs.Fields.DEPENDENCIES, new FieldMetaData("dependencies", (byte) 3, new StructMetaData((byte) 12, Dependencies.class)));
      metaDataMap = Collections.unmodifiableMap(tmpMetaDataMap);
      FieldMetaData.registerMetaData(SaveDependenciesArgs.class, metaDataMap);
    }

    public SaveDependenciesArgs() {
    }

    public SaveDependenciesArgs(Dependencies dependencies) {
      this();
      this.dependencies = dependencies;
    }

    /**
     * Duplicates the nested Dependencies, so the copy can be changed independently of the source.
     */
    public SaveDependenciesArgs(SaveDependenciesArgs other) {
      if (other.isSetDependencies()) {
        this.dependencies = new Dependencies(other.dependencies);
      }
    }

    public SaveDependenciesArgs deepCopy() {
      return new SaveDependenciesArgs(this);
    }

    public void clear() {
      this.dependencies = null;
    }

    public Dependencies getDependencies() {
      return this.dependencies;
    }

    /**
     * Keeps the caller's reference without copying and returns this for chaining.
     */
    public SaveDependenciesArgs setDependencies(Dependencies dependencies) {
      this.dependencies = dependencies;
      return this;
    }

    public void unsetDependencies() {
      this.dependencies = null;
    }

    public boolean isSetDependencies() {
      return this.dependencies != null;
    }

    /**
     * Clears dependencies only when given false; true has no effect.
     */
    public void setDependenciesIsSet(boolean value) {
      if (!value) {
        this.dependencies = null;
      }
    }

    public void setFieldValue(FieldIdEnum field, Object value) {
      setFieldValueOf((SaveDependenciesArgs.Fields)field, value);
    }

    /**
     * Null clears the field; a value that is not Dependencies throws a ClassCastException.
     */
    public void setFieldValueOf(Fields field, Object value) {
      switch (field) {
        case DEPENDENCIES:
          if (value == null) {
            unsetDependencies();
          } else {
            setDependencies((Dependencies)value);
          }
          break;

      }
    }

    public Object getFieldValue(FieldIdEnum field) {
      return getFieldValueOf((SaveDependenciesArgs.Fields)field);
    }

    public Object getFieldValueOf(Fields field) {
      switch (field) {
        case DEPENDENCIES:
          return getDependencies();

      }
      throw new IllegalStateException();
    }

    public SaveDependenciesArgs.Fields findByThriftId(int i) {
      return SaveDependenciesArgs.Fields.findByThriftId(i);
    }

    @Override
    public SaveDependenciesArgs.Fields fieldForId(int thriftId) {
      return SaveDependenciesArgs.Fields.findByThriftId(thriftId);
    }

    public boolean isSet(FieldIdEnum field) {
      return isFieldSet((SaveDependenciesArgs.Fields)field);
    }

    /**
     * Throws IllegalArgumentException for a null field before checking presence.
     */
    public boolean isFieldSet(SaveDependenciesArgs.Fields field) {
      if (field == null) {
        throw new IllegalArgumentException();
      }

      switch (field) {
        case DEPENDENCIES:
          return isSetDependencies();
      }
      throw new IllegalStateException();
    }

    public boolean equals(Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof SaveDependenciesArgs) {
        return this.deepEquals((SaveDependenciesArgs)that);
      }
      return false;
    }

    /**
     * Both unset compare equal; otherwise both must be present and their Dependencies deepEquals.
     */
    public boolean deepEquals(SaveDependenciesArgs that) {
      if (that == null) {
        return false;
      }
      if (this == that) {
        return true;
      }
      boolean this_present_dependencies = this.isSetDependencies();
      boolean that_present_dependencies = that.isSetDependencies();
      if (this_present_dependencies || that_present_dependencies) {
        if (!(this_present_dependencies && that_present_dependencies)) {
          return false;
        }
        if (!this.dependencies.deepEquals(that.dependencies))
          return false;
      }

      return true;
    }

    /**
     * Presence marker first, then the nested hash; an args with no dependencies always hashes to
     * 532478.
     */
    public int hashCode() {
      int hashCode = 1;

      hashCode = hashCode * 8191 + ((isSetDependencies()) ? 131071 : 524287);
      if (isSetDependencies())
        hashCode = hashCode * 8191 + dependencies.hashCode();

      return hashCode;
    }

    /**
     * Unset dependencies sort first, then CompareUtil orders two present values.
     */
    public int compareTo(SaveDependenciesArgs other) {
      if (!getClass().equals(other.getClass())) {
        return getClass().getName().compareTo(other.getClass().getName());
      }

      int lastComparison = 0;

      lastComparison = Boolean.valueOf(isSetDependencies()).compareTo(other.isSetDependencies());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetDependencies()) {
        lastComparison = CompareUtil.compare(this.dependencies, other.dependencies);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      return 0;
    }

    public void read(Protocol iprot) throws StructException {
      scheme(iprot).read(iprot, this);
    }

    public void write(Protocol oprot) throws StructException {
      scheme(oprot).write(oprot, this);
    }

    public String toString() {
      StringBuilder sb = new StringBuilder("saveDependencies_args(");

      sb.append("dependencies:");
      if (this.dependencies == null) {
        sb.append("null");
      } else {
        sb.append(this.dependencies);
      }
      sb.append(")");
      return sb.toString();
    }

    /**
     * Only a present dependencies value is checked, by its own validate; an absent one passes.
     */
    public void validate() throws StructException {

      if (dependencies != null) {
        dependencies.validate();
      }
    }

    /**
     * Java serialization writes this struct in the binary encoding, converting a StructException
     * into an IOException.
     */
    private void writeObject(ObjectOutputStream oos) throws IOException {
      try {
        write(new BinaryProtocol(new StreamTransport(oos)));
      } catch (StructException iof) {
        throw new IOException(iof);
      }
    }

    private void readObject(ObjectInputStream ois)
        throws IOException, ClassNotFoundException {
      try {
        read(new BinaryProtocol(new StreamTransport(ois)));
      } catch (StructException iof) {
        throw new IOException(iof);
      }
    }

    static class saveDependencies_argsStandardSchemeFactory implements SchemeFactory {
      private saveDependencies_argsStandardSchemeFactory() {}

      public SaveDependenciesArgs.saveDependencies_argsStandardScheme getScheme() {
        return new SaveDependenciesArgs.saveDependencies_argsStandardScheme();
      }
    }

    static class saveDependencies_argsStandardScheme extends StandardScheme<SaveDependenciesArgs> {
      private saveDependencies_argsStandardScheme() {}

      /**
       * Reads fields until the type-0 stop marker. It keeps dependencies only for id 1 with type
       * 12, skips everything else, and validates only the nested struct.
       */
      public void read(Protocol iprot, SaveDependenciesArgs struct) throws StructException {
        iprot.readStructBegin();
        while (true)
        {
          FieldDesc schemeField = iprot.readFieldBegin();
          if (schemeField.type == 0) {
            break;
          }
          switch (schemeField.id) {
            case 1:
              if (schemeField.type == 12) {
                struct.dependencies = new Dependencies();
                struct.dependencies.read(iprot);
                struct.setDependenciesIsSet(true);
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

        struct.validate();
      }

      /**
       * Validates, then writes the dependencies field only when present, followed by the stop
       * marker.
       */
      public void write(Protocol oprot, SaveDependenciesArgs struct) throws StructException {
        struct.validate();

        oprot.writeStructBegin(SaveDependenciesArgs.STRUCT_DESC);
        if (struct.dependencies != null) {
          oprot.writeFieldBegin(SaveDependenciesArgs.DEPENDENCIES_FIELD_DESC);
          struct.dependencies.write(oprot);
          oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
      }

    }

    static class saveDependencies_argsTupleSchemeFactory implements SchemeFactory {
      private saveDependencies_argsTupleSchemeFactory() {}

      public SaveDependenciesArgs.saveDependencies_argsTupleScheme getScheme() {
        return new SaveDependenciesArgs.saveDependencies_argsTupleScheme();
      }
    }

    static class saveDependencies_argsTupleScheme extends TupleScheme<SaveDependenciesArgs> {
      private saveDependencies_argsTupleScheme() {}

      /**
       * Writes a one-bit presence set, then the nested struct only when bit 0 is set; the reader
       * below relies on that bit to know whether a struct follows.
       */
      public void write(Protocol prot, SaveDependenciesArgs struct) throws StructException {
        TupleProtocol oprot = (TupleProtocol) prot;
        BitSet optionals = new BitSet();
        if (struct.isSetDependencies()) {
          optionals.set(0);
        }
        oprot.writeBitSet(optionals, 1);
        if (struct.isSetDependencies()) {
          struct.dependencies.write(oprot);
        }
      }

      /**
       * Reads the presence bit and builds Dependencies only when bit 0 is 1; otherwise
       * dependencies stays null.
       */
      public void read(Protocol prot, SaveDependenciesArgs struct) throws StructException {
        TupleProtocol iprot = (TupleProtocol) prot;
        BitSet incoming = iprot.readBitSet(1);
        if (incoming.get(0)) {
          struct.dependencies = new Dependencies();
          struct.dependencies.read(iprot);
          struct.setDependenciesIsSet(true);
        }
      }
    }

    /**
     * Standard scheme for a protocol whose scheme class is StandardScheme, tuple scheme for any
     * other; each call yields a new scheme object.
     */
    private static <S extends Scheme> S scheme(Protocol proto) {
      return (S) (StandardScheme.class.equals(proto.getSchemeClass()) ? STANDARD_SCHEME_FACTORY : TUPLE_SCHEME_FACTORY).getScheme();
    }
  }

}
