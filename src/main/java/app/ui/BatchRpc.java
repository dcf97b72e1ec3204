/*
 * Defines one remote call, submitBatches, which sends a list of Batch values and returns a list of
 * BatchSubmitResponse values, with both the calling side and the serving side. SubmitBatchesArgs
 * holds the request list and SubmitBatchesResult holds the reply list. Each writes itself through
 * one of two schemes, picked from the protocol: a standard scheme with field headers and list
 * begin/end markers, or a tuple scheme with a presence bit followed by a bare count and the
 * elements. SyncClient sends the args and then decodes the reply, while BatchClient queues a
 * SubmitBatchesCall whose receiveResult reuses SyncClient's decoding on the buffered reply frame.
 * Processor and AsyncProcessor register a handler under the name "submitBatches" that takes the
 * batches out of the args, hands them to the user's SyncIface or AsyncIface, and wraps the
 * returned list in a result.
 */
package app.ui;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Only a container for nested types; it keeps no state of its own.
 */
public class BatchRpc {

  /**
   * Reply struct for submitBatches with a single optional list field; unset means the field is
   * null, and there is no separate flag.
   */
  public static class SubmitBatchesResult implements SerializableStruct<SubmitBatchesResult, SubmitBatchesResult._Fields>, Serializable, Cloneable, Comparable<SubmitBatchesResult> {

    private static final StructDesc STRUCT_DESC = new StructDesc("submitBatches_result");

    /**
     * Standard-scheme header for the success list; its id 0 must agree with case 0 in the standard
     * read and in findByThriftId, or the list would be skipped on read.
     */
    private static final FieldDesc SUCCESS_FIELD_DESC = new FieldDesc("success", (byte) 15, (short)0);

    /**
     * Both factories are shared statics, and each getScheme call on them builds a new scheme
     * object.
     */
    private static final SchemeFactory STANDARD_SCHEME_FACTORY = new SubmitBatchesResultStandardSchemeFactory();
    private static final SchemeFactory TUPLE_SCHEME_FACTORY = new SubmitBatchesResultTupleSchemeFactory();

    /**
     * Public and mutable; null means unset, so an empty list still counts as set and is written
     * out.
     */
    public List<BatchSubmitResponse> success;

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements FieldIdEnum {
      SUCCESS((short)0, "success");

      /**
       * Filled once by the static block below, so findByName works only after enum initialisation,
       * which Java completes before any caller can reach it.
       */
      private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

      static {
        for (_Fields field : EnumSet.allOf(_Fields.class)) {
          byName.put(field.getFieldName(), field);
        }
      }

      /**
       * Find the _Fields constant that matches fieldId, or null if its not found.
       */
      public static _Fields findByThriftId(int fieldId) {
        // Only id 0 maps to a constant; any other id, such as 1, returns null.
        switch(fieldId) {
          case 0: // SUCCESS
            return SUCCESS;
          default:
            return null;
        }
      }

      /**
       * Find the _Fields constant that matches fieldId, throwing an exception
       * if it is not found.
       */
      public static _Fields findByThriftIdOrThrow(int fieldId) {
        // For example, findByThriftIdOrThrow(1) on this struct throws IllegalArgumentException
        // with "Field 1 doesn't exist!", because this struct uses id 0 and not 1.
        _Fields fields = findByThriftId(fieldId);
        if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
        return fields;
      }

      /**
       * Find the _Fields constant that matches name, or null if its not found.
       */
      public static _Fields findByName(String name) {
        // Exact, case-sensitive lookup on "success"; any other name returns null.
        return byName.get(name);
      }

      private final short thriftId;
      private final String fieldName;

      _Fields(short thriftId, String fieldName) {
        this.thriftId = thriftId;
        this.fieldName = fieldName;
      }

      @Override
      public short getThriftId() {
        return thriftId;
      }

      @Override
      public String getFieldName() {
        return fieldName;
      }
    }

    /**
     * Read-only after class init; the static block wraps an EnumMap as unmodifiable and registers
     * it with FieldMetaData under this class.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    static {
      Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
      tmpMap.put(_Fields.SUCCESS, new FieldMetaData("success", (byte) 3, 
          new ListMetaData((byte) 15, 
              new StructMetaData((byte) 12, BatchSubmitResponse.class))));
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      FieldMetaData.addStructDescriptor(SubmitBatchesResult.class, metaDataMap);
    }

    public SubmitBatchesResult() {
    }

    public SubmitBatchesResult(
        List<BatchSubmitResponse> success)
    {
      this();
      // Keeps the caller's list by reference, so later changes made through that list show up
      // here; use the copy constructor for an independent list.
      this.success = success;
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public SubmitBatchesResult(SubmitBatchesResult other) {
      // An unset source leaves this copy unset as well, rather than creating an empty list.
      if (other.isSetSuccess()) {
        List<BatchSubmitResponse> __this__success = new ArrayList<BatchSubmitResponse>(other.success.size());
        for (BatchSubmitResponse other_element : other.success) {
          // Each element goes through its own copy constructor, so the new list shares no
          // BatchSubmitResponse objects with the source.
          __this__success.add(new BatchSubmitResponse(other_element));
        }
        this.success = __this__success;
      }
    }

    @Override
    public SubmitBatchesResult deepCopy() {
      return new SubmitBatchesResult(this);
    }

    @Override
    public void clear() {
      this.success = null;
    }

    public int getSuccessSize() {
      // Returns 0 both when the list is unset and when it is empty, so this cannot tell the two
      // cases apart; use isSetSuccess for that.
      return (this.success == null) ? 0 : this.success.size();
    }

    public Iterator<BatchSubmitResponse> successIterator() {
      // Returns null rather than an empty iterator when the field is unset, so callers must check
      // for it.
      return (this.success == null) ? null : this.success.iterator();
    }

    public void addToSuccess(BatchSubmitResponse elem) {
      if (this.success == null) {
        // Creates the list on the first add, which also marks the field as set.
        this.success = new ArrayList<BatchSubmitResponse>();
      }
      this.success.add(elem);
    }

    public List<BatchSubmitResponse> getSuccess() {
      return this.success;
    }

    public SubmitBatchesResult setSuccess(List<BatchSubmitResponse> success) {
      // Returns this so calls can be chained; passing null is the same as unsetSuccess.
      this.success = success;
      return this;
    }

    public void unsetSuccess() {
      this.success = null;
    }

    /** Returns true if field success is set (has been assigned a value) and false otherwise */
    public boolean isSetSuccess() {
      return this.success != null;
    }

    /**
     * Only false has an effect, clearing the list; true leaves the field as it is, because being
     * set just means the list is non-null.
     */
    public void setSuccessIsSet(boolean value) {
      if (!value) {
        this.success = null;
      }
    }

    @Override
    public void setFieldValue(_Fields field, Object value) {
      // The cast is unchecked, so a value of the wrong type fails later when it is used, not here;
      // a null field makes the switch throw NullPointerException.
      switch (field) {
      case SUCCESS:
        if (value == null) {
          unsetSuccess();
        } else {
          setSuccess((List<BatchSubmitResponse>)value);
        }
        break;

      }
    }

    @Override
    public Object getFieldValue(_Fields field) {
      // The trailing throw is reached only if the enum gains a constant without a case here; a
      // null field throws NullPointerException from the switch.
      switch (field) {
      case SUCCESS:
        return getSuccess();

      }
      throw new IllegalStateException();
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    @Override
    public boolean isSet(_Fields field) {
      // Unlike the other accessors, this one rejects a null field explicitly with
      // IllegalArgumentException.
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
      // Any non-null object of another type is unequal; same-type objects go to the typed
      // overload.
      if (that == null)
        return false;
      if (that instanceof SubmitBatchesResult)
        return this.equals((SubmitBatchesResult)that);
      return false;
    }

    public boolean equals(SubmitBatchesResult that) {
      if (that == null)
        return false;
      if (this == that)
        return true;

      // Two unset structs are equal; if exactly one is set they are unequal; if both are set, the
      // lists decide.
      boolean this_present_success = true && this.isSetSuccess();
      boolean that_present_success = true && that.isSetSuccess();
      if (this_present_success || that_present_success) {
        if (!(this_present_success && that_present_success))
          return false;
        // List equality compares the elements in order using BatchSubmitResponse.equals, so the
        // same responses in a different order are unequal.
        if (!this.success.equals(that.success))
          return false;
      }

      return true;
    }

    @Override
    public int hashCode() {
      int hashCode = 1;

      // Worked example: unset gives 1*8191+524287 = 532478; set with an empty ArrayList (hash 1)
      // gives (1*8191+131071)*8191+1 = 139262*8191+1 = 1140695043; bigger values wrap silently in
      // int arithmetic.
      hashCode = hashCode * 8191 + ((isSetSuccess()) ? 131071 : 524287);
      if (isSetSuccess())
        hashCode = hashCode * 8191 + success.hashCode();

      return hashCode;
    }

    @Override
    public int compareTo(SubmitBatchesResult other) {
      // Instances of different classes (for example a subclass) are ordered by class name before
      // any field is looked at.
      if (!getClass().equals(other.getClass())) {
        return getClass().getName().compareTo(other.getClass().getName());
      }

      int lastComparison = 0;

      // Boolean ordering puts false before true, so an unset result sorts before a set one,
      // whatever the set list holds.
      lastComparison = Boolean.valueOf(isSetSuccess()).compareTo(other.isSetSuccess());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetSuccess()) { 
        // Reached only when both sides are set, because a mismatch in presence has already
        // returned above.
        lastComparison = CompareUtil.compare(this.success, other.success);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      return 0;
    }

    @Override
    public _Fields fieldForId(int fieldId) {
      // Returns null for unknown ids instead of throwing, unlike findByThriftIdOrThrow.
      return _Fields.findByThriftId(fieldId);
    }

    @Override
    public void read(Protocol iprot) throws StructException {
      // Delegates to whichever scheme matches the protocol, so reading and writing must use the
      // same protocol kind on both ends.
      scheme(iprot).read(iprot, this);
    }

    @Override
    public void write(Protocol oprot) throws StructException {
      scheme(oprot).write(oprot, this);
    }

    @Override
    public String toString() {
      // Prints the list through its own toString, so each element's toString appears inline; an
      // unset field prints as null.
      StringBuilder sb = new StringBuilder("submitBatches_result(");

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
     * Has no checks, so the calls to it at the start of write and the end of read never throw for
     * this struct.
     */
    public void validate() throws StructException {
      // no required fields
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
      try {
        // Java serialization is routed through BinaryProtocol over the object stream, and a
        // StructException is wrapped in an IOException, the only checked type this hook may throw.
        write(new BinaryProtocol(new StreamTransport(out)));
      } catch (StructException te) {
        throw new IOException(te);
      }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
      try {
        // Fills this instance in place from the stream through the same binary encoding that
        // writeObject uses.
        read(new BinaryProtocol(new StreamTransport(in)));
      } catch (StructException te) {
        throw new IOException(te);
      }
    }

    // Picks the standard or the tuple scheme according to the protocol.
    private static <S extends Scheme> S scheme(Protocol proto) {
      // Only a protocol reporting StandardScheme gets the standard scheme; any other value,
      // including null, falls back to the tuple scheme.
      return (StandardScheme.class.equals(proto.getScheme()) ? STANDARD_SCHEME_FACTORY : TUPLE_SCHEME_FACTORY).getScheme();
    }

    static class SubmitBatchesResultStandardSchemeFactory implements SchemeFactory {
      private SubmitBatchesResultStandardSchemeFactory() {
      }

      @Override
      public SubmitBatchesResultStandardScheme getScheme() {
        return new SubmitBatchesResultStandardScheme();
      }
    }

    static class SubmitBatchesResultStandardScheme extends StandardScheme<SubmitBatchesResult> {

      private SubmitBatchesResultStandardScheme() {
      }

      @Override
      public void read(Protocol iprot, SubmitBatchesResult struct) throws StructException {
        FieldDesc schemeField;
        // Loops over tagged fields until the protocol returns a field of type 0, so fields can
        // arrive in any order and unknown ones are passed over.
        iprot.readStructBegin();
        while (true)
        {
          schemeField = iprot.readFieldBegin();
          if (schemeField.type == 0) { 
            break;
          }
          switch (schemeField.id) {
            case 0: // SUCCESS
              // A matching id with any type other than 15 is skipped, and the field keeps its
              // earlier value.
              if (schemeField.type == 15) {
                {
                  ListHeader _list0 = iprot.readListBegin();
                  // Presizes the list from the count in the header, then reads exactly that many
                  // elements, each filled by its own read.
                  struct.success = new ArrayList<BatchSubmitResponse>(_list0.size);
                  BatchSubmitResponse _elem1;
                  for (int _i2 = 0; _i2 < _list0.size; ++_i2)
                  {
                    _elem1 = new BatchSubmitResponse();
                    _elem1.read(iprot);
                    struct.success.add(_elem1);
                  }
                  iprot.readListEnd();
                }
                struct.setSuccessIsSet(true);
              } else { 
                // Skipped values are consumed from the stream so that the next field header lines
                // up.
                SkipUtil.skip(iprot, schemeField.type);
              }
              break;
            default:
              SkipUtil.skip(iprot, schemeField.type);
          }
          // Called after every field, including skipped ones, so that begin and end calls stay
          // paired.
          iprot.readFieldEnd();
        }
        iprot.readStructEnd();

        // Runs after the whole struct is read, so it can only inspect the final field values.
        struct.validate();
      }

      @Override
      public void write(Protocol oprot, SubmitBatchesResult struct) throws StructException {
        struct.validate();

        oprot.writeStructBegin(STRUCT_DESC);
        // An unset list is left out entirely, so the reader keeps null;
        // SyncClient.receiveSubmitBatches then treats that as a failure.
        if (struct.success != null) {
          oprot.writeFieldBegin(SUCCESS_FIELD_DESC);
          {
            // The header carries element type 12 and the element count; the count comes from
            // size() at this moment, so the list must not change during the write.
            oprot.writeListBegin(new ListHeader((byte) 12, struct.success.size()));
            for (BatchSubmitResponse _iter3 : struct.success)
            {
              _iter3.write(oprot);
            }
            oprot.writeListEnd();
          }
          oprot.writeFieldEnd();
        }
        // The stop marker is written even when no field was written, which is what ends the
        // reader's loop.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
      }

    }

    static class SubmitBatchesResultTupleSchemeFactory implements SchemeFactory {
      private SubmitBatchesResultTupleSchemeFactory() {
      }

      @Override
      public SubmitBatchesResultTupleScheme getScheme() {
        return new SubmitBatchesResultTupleScheme();
      }
    }

    static class SubmitBatchesResultTupleScheme extends TupleScheme<SubmitBatchesResult> {

      private SubmitBatchesResultTupleScheme() {
      }

      @Override
      public void write(Protocol prot, SubmitBatchesResult struct) throws StructException {
        TupleProtocol oprot = (TupleProtocol) prot;
        // One bit records presence, bit 0 for success, because the tuple form has no field headers
        // to show which fields follow.
        BitSet optionals = new BitSet();
        if (struct.isSetSuccess()) {
          optionals.set(0);
        }
        oprot.writeBitSet(optionals, 1);
        if (struct.isSetSuccess()) {
          {
            // Writes the count and then the elements, with no type byte or end marker, so the
            // reader must know the layout in advance.
            oprot.writeI32(struct.success.size());
            for (BatchSubmitResponse _iter4 : struct.success)
            {
              _iter4.write(oprot);
            }
          }
        }
      }

      @Override
      public void read(Protocol prot, SubmitBatchesResult struct) throws StructException {
        TupleProtocol iprot = (TupleProtocol) prot;
        // Reads the same single-bit set that write produced; if bit 0 is clear the field keeps
        // whatever value it had.
        BitSet incoming = iprot.readBitSet(1);
        if (incoming.get(0)) {
          {
            // The header is built locally from the count that was read, with the element type
            // fixed, since nothing more is on the wire.
            ListHeader _list5 = new ListHeader((byte) 12, iprot.readI32());
            struct.success = new ArrayList<BatchSubmitResponse>(_list5.size);
            BatchSubmitResponse _elem6;
            for (int _i7 = 0; _i7 < _list5.size; ++_i7)
            {
              _elem6 = new BatchSubmitResponse();
              _elem6.read(iprot);
              struct.success.add(_elem6);
            }
          }
          struct.setSuccessIsSet(true);
        }
      }
    }

  }

  /**
   * Asynchronous client: each call is built as a SubmitBatchesCall and handed to the shared
   * ClientManager, which drives the transport.
   */
  public static class BatchClient extends AsyncClientBase implements AsyncIface {

    public BatchClient(ProtocolFactory protocolFactory, ClientManager clientManager, Transport transport) {
      super(protocolFactory, clientManager, transport);
    }

    /**
     * checkReady runs first, before any call object is made, and the new call is stored as
     * currentCall before execute hands it to the manager.
     */
    @Override
    public void submitBatches(List<Batch> batches, AsyncCallback<List<BatchSubmitResponse>> callback) throws StructException {
      checkReady();
      SubmitBatchesCall submitBatchesCall = new SubmitBatchesCall(batches, callback, this, protocolFactory, transport);
      this.currentCall = submitBatchesCall;

      clientManager.execute(submitBatchesCall);
    }

    /**
     * Holds the batches until the manager asks for the request bytes through writeArgs.
     */
    public static class SubmitBatchesCall extends AsyncMethodCall {
      private List<Batch> batches;
      public SubmitBatchesCall(List<Batch> batches, AsyncCallback<List<BatchSubmitResponse>> resultHandler, AsyncClientBase client, ProtocolFactory protocolFactory, Transport transport) throws StructException {
        super(client, protocolFactory, transport, resultHandler, false);
        this.batches = batches;
      }

      @Override
      public void writeArgs(Protocol prot) throws StructException {
        // The envelope name must equal the "submitBatches" key that both processors register, or
        // the server cannot route the request.
        prot.writeMessageBegin(new TraceMessage("submitBatches", (byte) 1, 0));
        SubmitBatchesArgs args = new SubmitBatchesArgs();
        // The caller's list is stored by reference, so changing it before the call is written
        // changes what gets sent.
        args.setBatches(batches);
        args.write(prot);
        prot.writeMessageEnd();
      }

      @Override
      public Object getResult() throws Exception {
        return receiveResult();
      }

      public List<BatchSubmitResponse> receiveResult() throws StructException {
        // Valid only once the state is RESPONSE_READ; an earlier call throws IllegalStateException
        // instead of blocking.
        if (this.getState() != AsyncMethodCall.State.RESPONSE_READ) {
          throw new IllegalStateException("Method call not finished!");
        }
        // Wraps the buffered reply frame in an in-memory transport, so decoding needs no further
        // I/O.
        ByteArrayTransport memoryTransport = new ByteArrayTransport(this.getFrameBuffer().array());
        Protocol prot = client.getProtocolFactory().getProtocol(memoryTransport);
        // Reuses SyncClient's receive path, so the async and sync clients decode replies and
        // report failures the same way.
        return (new SyncClient(prot)).receiveSubmitBatches();
      }
    }

    /**
     * Every client it creates shares one ClientManager and one ProtocolFactory and gets its own
     * transport.
     */
    public static class ClientFactory implements AsyncClientFactory {
      private ClientManager clientManager;
      private ProtocolFactory protocolFactory;
      public ClientFactory(ClientManager clientManager, ProtocolFactory protocolFactory) {
        this.clientManager = clientManager;
        this.protocolFactory = protocolFactory;
      }
      public BatchClient createClient(Transport transport) {
        return new BatchClient(protocolFactory, clientManager, transport);
      }
      @Override
      public AsyncClientBase create(Transport transport) {
        return createClient(transport);
      }
    }
  }

  /**
   * Request struct for submitBatches; it mirrors SubmitBatchesResult but carries Batch elements
   * under field id 1 instead of id 0.
   */
  public static class SubmitBatchesArgs implements SerializableStruct<SubmitBatchesArgs, SubmitBatchesArgs._Fields>, Serializable, Cloneable, Comparable<SubmitBatchesArgs> {

    private static final StructDesc STRUCT_DESC = new StructDesc("submitBatches_args");

    /**
     * Its id 1 must agree with case 1 in the standard read and in findByThriftId.
     */
    private static final FieldDesc BATCHES_FIELD_DESC = new FieldDesc("batches", (byte) 15, (short)1);

    private static final SchemeFactory STANDARD_SCHEME_FACTORY = new SubmitBatchesArgsStandardSchemeFactory();
    private static final SchemeFactory TUPLE_SCHEME_FACTORY = new SubmitBatchesArgsTupleSchemeFactory();

    /**
     * Null means unset; the client send paths set it to the caller's list as given, so null
     * batches leave it unset.
     */
    public List<Batch> batches;

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements FieldIdEnum {
      BATCHES((short)1, "batches");

      private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

      static {
        for (_Fields field : EnumSet.allOf(_Fields.class)) {
          byName.put(field.getFieldName(), field);
        }
      }

      /**
       * Find the _Fields constant that matches fieldId, or null if its not found.
       */
      public static _Fields findByThriftId(int fieldId) {
        // Only id 1 maps to BATCHES; for example id 0, which the result struct uses, returns null
        // here.
        switch(fieldId) {
          case 1: // BATCHES
            return BATCHES;
          default:
            return null;
        }
      }

      /**
       * Find the _Fields constant that matches fieldId, throwing an exception
       * if it is not found.
       */
      public static _Fields findByThriftIdOrThrow(int fieldId) {
        _Fields fields = findByThriftId(fieldId);
        if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
        return fields;
      }

      /**
       * Find the _Fields constant that matches name, or null if its not found.
       */
      public static _Fields findByName(String name) {
        return byName.get(name);
      }

      private final short thriftId;
      private final String fieldName;

      _Fields(short thriftId, String fieldName) {
        this.thriftId = thriftId;
        this.fieldName = fieldName;
      }

      @Override
      public short getThriftId() {
        return thriftId;
      }

      @Override
      public String getFieldName() {
        return fieldName;
      }
    }

    public static final Map<_Fields, FieldMetaData> metaDataMap;
    static {
      Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
      // Registered under this class at class init, separately from the result struct's map.
      tmpMap.put(_Fields.BATCHES, new FieldMetaData("batches", (byte) 3, 
          new ListMetaData((byte) 15, 
              new StructMetaData((byte) 12, Batch.class))));
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      FieldMetaData.addStructDescriptor(SubmitBatchesArgs.class, metaDataMap);
    }

    public SubmitBatchesArgs() {
    }

    public SubmitBatchesArgs(
        List<Batch> batches)
    {
      this();
      this.batches = batches;
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public SubmitBatchesArgs(SubmitBatchesArgs other) {
      // Unset stays unset, and each Batch is copied with its own copy constructor.
      if (other.isSetBatches()) {
        List<Batch> __this__batches = new ArrayList<Batch>(other.batches.size());
        for (Batch other_element : other.batches) {
          __this__batches.add(new Batch(other_element));
        }
        this.batches = __this__batches;
      }
    }

    @Override
    public SubmitBatchesArgs deepCopy() {
      return new SubmitBatchesArgs(this);
    }

    @Override
    public void clear() {
      this.batches = null;
    }

    public int getBatchesSize() {
      // Gives 0 for both null and empty lists.
      return (this.batches == null) ? 0 : this.batches.size();
    }

    public Iterator<Batch> batchesIterator() {
      return (this.batches == null) ? null : this.batches.iterator();
    }

    /**
     * The first add creates the list and so marks the field as set.
     */
    public void addToBatches(Batch elem) {
      if (this.batches == null) {
        this.batches = new ArrayList<Batch>();
      }
      this.batches.add(elem);
    }

    public List<Batch> getBatches() {
      return this.batches;
    }

    public SubmitBatchesArgs setBatches(List<Batch> batches) {
      this.batches = batches;
      return this;
    }

    public void unsetBatches() {
      this.batches = null;
    }

    /** Returns true if field batches is set (has been assigned a value) and false otherwise */
    public boolean isSetBatches() {
      return this.batches != null;
    }

    /**
     * Only false has an effect; true leaves the field as it is.
     */
    public void setBatchesIsSet(boolean value) {
      if (!value) {
        this.batches = null;
      }
    }

    @Override
    public void setFieldValue(_Fields field, Object value) {
      switch (field) {
      case BATCHES:
        if (value == null) {
          unsetBatches();
        } else {
          // The cast is unchecked; a wrong element type shows up only when the list is used.
          setBatches((List<Batch>)value);
        }
        break;

      }
    }

    @Override
    public Object getFieldValue(_Fields field) {
      switch (field) {
      case BATCHES:
        return getBatches();

      }
      throw new IllegalStateException();
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    @Override
    public boolean isSet(_Fields field) {
      if (field == null) {
        throw new IllegalArgumentException();
      }

      // Null was rejected above, so this switch only handles BATCHES.
      switch (field) {
      case BATCHES:
        return isSetBatches();
      }
      throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
      if (that == null)
        return false;
      if (that instanceof SubmitBatchesArgs)
        return this.equals((SubmitBatchesArgs)that);
      return false;
    }

    public boolean equals(SubmitBatchesArgs that) {
      if (that == null)
        return false;
      if (this == that)
        return true;

      boolean this_present_batches = true && this.isSetBatches();
      boolean that_present_batches = true && that.isSetBatches();
      // Unset equals unset; otherwise both must be set and the lists equal element by element.
      if (this_present_batches || that_present_batches) {
        if (!(this_present_batches && that_present_batches))
          return false;
        if (!this.batches.equals(that.batches))
          return false;
      }

      return true;
    }

    @Override
    public int hashCode() {
      int hashCode = 1;

      // Same mixing as the result struct: for example, unset gives 532478.
      hashCode = hashCode * 8191 + ((isSetBatches()) ? 131071 : 524287);
      if (isSetBatches())
        hashCode = hashCode * 8191 + batches.hashCode();

      return hashCode;
    }

    @Override
    public int compareTo(SubmitBatchesArgs other) {
      if (!getClass().equals(other.getClass())) {
        return getClass().getName().compareTo(other.getClass().getName());
      }

      int lastComparison = 0;

      // Unset sorts before set.
      lastComparison = Boolean.valueOf(isSetBatches()).compareTo(other.isSetBatches());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetBatches()) { 
        lastComparison = CompareUtil.compare(this.batches, other.batches);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      return 0;
    }

    @Override
    public _Fields fieldForId(int fieldId) {
      return _Fields.findByThriftId(fieldId);
    }

    @Override
    public void read(Protocol iprot) throws StructException {
      // Both ends must use the same protocol kind, because the two schemes lay out bytes
      // differently.
      scheme(iprot).read(iprot, this);
    }

    @Override
    public void write(Protocol oprot) throws StructException {
      scheme(oprot).write(oprot, this);
    }

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder("submitBatches_args(");

      sb.append("batches:");
      if (this.batches == null) {
        sb.append("null");
      } else {
        sb.append(this.batches);
      }
      sb.append(")");
      return sb.toString();
    }

    public void validate() throws StructException {
      // no required fields
    }

    /**
     * Java serialization goes through BinaryProtocol, and StructException is wrapped in an
     * IOException.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
      try {
        write(new BinaryProtocol(new StreamTransport(out)));
      } catch (StructException te) {
        throw new IOException(te);
      }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
      try {
        read(new BinaryProtocol(new StreamTransport(in)));
      } catch (StructException te) {
        throw new IOException(te);
      }
    }

    // Picks the standard or the tuple scheme according to the protocol.
    private static <S extends Scheme> S scheme(Protocol proto) {
      // Anything other than StandardScheme gets the tuple scheme.
      return (StandardScheme.class.equals(proto.getScheme()) ? STANDARD_SCHEME_FACTORY : TUPLE_SCHEME_FACTORY).getScheme();
    }

    static class SubmitBatchesArgsStandardSchemeFactory implements SchemeFactory {
      private SubmitBatchesArgsStandardSchemeFactory() {
      }

      @Override
      public SubmitBatchesArgsStandardScheme getScheme() {
        return new SubmitBatchesArgsStandardScheme();
      }
    }

    static class SubmitBatchesArgsStandardScheme extends StandardScheme<SubmitBatchesArgs> {

      private SubmitBatchesArgsStandardScheme() {
      }

      @Override
      public void read(Protocol iprot, SubmitBatchesArgs struct) throws StructException {
        FieldDesc schemeField;
        iprot.readStructBegin();
        while (true)
        {
          // Reading stops at a field of type 0; unknown ids and wrong types are skipped.
          schemeField = iprot.readFieldBegin();
          if (schemeField.type == 0) { 
            break;
          }
          switch (schemeField.id) {
            case 1: // BATCHES
              if (schemeField.type == 15) {
                {
                  ListHeader _list8 = iprot.readListBegin();
                  // Presized from the count in the header; the loop reads exactly that many Batch
                  // values.
                  struct.batches = new ArrayList<Batch>(_list8.size);
                  Batch _elem9;
                  for (int _i10 = 0; _i10 < _list8.size; ++_i10)
                  {
                    _elem9 = new Batch();
                    _elem9.read(iprot);
                    struct.batches.add(_elem9);
                  }
                  iprot.readListEnd();
                }
                struct.setBatchesIsSet(true);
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

      @Override
      public void write(Protocol oprot, SubmitBatchesArgs struct) throws StructException {
        struct.validate();

        oprot.writeStructBegin(STRUCT_DESC);
        // A null list writes no field, so the server's handler receives null batches.
        if (struct.batches != null) {
          oprot.writeFieldBegin(BATCHES_FIELD_DESC);
          {
            // The count is taken from size() here, and that many elements follow.
            oprot.writeListBegin(new ListHeader((byte) 12, struct.batches.size()));
            for (Batch _iter11 : struct.batches)
            {
              _iter11.write(oprot);
            }
            oprot.writeListEnd();
          }
          oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
      }

    }

    static class SubmitBatchesArgsTupleSchemeFactory implements SchemeFactory {
      private SubmitBatchesArgsTupleSchemeFactory() {
      }

      @Override
      public SubmitBatchesArgsTupleScheme getScheme() {
        return new SubmitBatchesArgsTupleScheme();
      }
    }

    static class SubmitBatchesArgsTupleScheme extends TupleScheme<SubmitBatchesArgs> {

      private SubmitBatchesArgsTupleScheme() {
      }

      @Override
      public void write(Protocol prot, SubmitBatchesArgs struct) throws StructException {
        TupleProtocol oprot = (TupleProtocol) prot;
        BitSet optionals = new BitSet();
        if (struct.isSetBatches()) {
          optionals.set(0);
        }
        // The single presence bit comes first, then the count and the elements only if the bit is
        // set.
        oprot.writeBitSet(optionals, 1);
        if (struct.isSetBatches()) {
          {
            oprot.writeI32(struct.batches.size());
            for (Batch _iter12 : struct.batches)
            {
              _iter12.write(oprot);
            }
          }
        }
      }

      @Override
      public void read(Protocol prot, SubmitBatchesArgs struct) throws StructException {
        TupleProtocol iprot = (TupleProtocol) prot;
        BitSet incoming = iprot.readBitSet(1);
        if (incoming.get(0)) {
          {
            // The element type is fixed here because the tuple form sends only the count.
            ListHeader _list13 = new ListHeader((byte) 12, iprot.readI32());
            struct.batches = new ArrayList<Batch>(_list13.size);
            Batch _elem14;
            for (int _i15 = 0; _i15 < _list13.size; ++_i15)
            {
              _elem14 = new Batch();
              _elem14.read(iprot);
              struct.batches.add(_elem14);
            }
          }
          struct.setBatchesIsSet(true);
        }
      }
    }

  }

  /**
   * Blocking form: returns the responses directly; Processor drives an implementation of it and
   * SyncClient implements it.
   */
  public interface SyncIface {

    public List<BatchSubmitResponse> submitBatches(List<Batch> batches) throws StructException;

  }

  /**
   * Callback form: the result or the failure arrives through the AsyncCallback, not through a
   * return value.
   */
  public interface AsyncIface {

    public void submitBatches(List<Batch> batches, AsyncCallback<List<BatchSubmitResponse>> callback) throws StructException;

  }

  /**
   * Serves submitBatches by looking up its handler by message name and calling the SyncIface given
   * at construction.
   */
  public static class Processor<I extends SyncIface> extends ProcessorBase<I> implements ProcessorIface {
    private static final Logger logger = LoggerFactory.getLogger(Processor.class.getName());

    public Processor(I iface) {
      // The public constructor starts from an empty map, so submitBatches is the only registered
      // name.
      super(iface, getProcessMap(new HashMap<String, ProcessFunction<I, ? extends SerializableStruct>>()));
    }

    protected Processor(I iface, Map<String,  ProcessFunction<I, ? extends SerializableStruct>> processMap) {
      // Lets subclasses pass in a map that already holds other handlers; submitBatches is then
      // added to it.
      super(iface, getProcessMap(processMap));
    }

    private static <I extends SyncIface> Map<String,  ProcessFunction<I, ? extends SerializableStruct>> getProcessMap(Map<String,  ProcessFunction<I, ? extends SerializableStruct>> processMap) {
      // put replaces any handler already stored under "submitBatches" in a supplied map.
      processMap.put("submitBatches", new SubmitBatches<>());
      return processMap;
    }

    public static class SubmitBatches<I extends SyncIface> extends ProcessFunction<I, SubmitBatchesArgs> {
      public SubmitBatches() {
        super("submitBatches");
      }

      /**
       * Gives the empty struct that the framework fills from the request before calling process.
       */
      @Override
      public SubmitBatchesArgs getEmptyArgsInstance() {
        return new SubmitBatchesArgs();
      }

      @Override
      protected boolean isOneway() {
        return false;
      }

      @Override
      protected boolean isAsync() {
        return false;
      }

      @Override
      public SubmitBatchesResult process(I iface, SubmitBatchesArgs args) throws StructException {
        SubmitBatchesResult result = new SubmitBatchesResult();
        result.success = iface.submitBatches(args.batches);
        return result;
      }

    }

  }

  /**
   * Non-blocking server side: the handler is given a callback, and the reply is sent whenever that
   * callback fires.
   */
  public static class AsyncProcessor<I extends AsyncIface> extends AsyncProcessorBase<I> {

    private static final Logger logger = LoggerFactory.getLogger(AsyncProcessor.class.getName());

    public AsyncProcessor(I iface) {
      super(iface, getProcessMap(new HashMap<String, AsyncProcessFunction<I, ? extends SerializableStruct, ?>>()));
    }

    protected AsyncProcessor(I iface, Map<String,  AsyncProcessFunction<I, ? extends SerializableStruct, ?>> processMap) {
      super(iface, getProcessMap(processMap));
    }

    private static <I extends AsyncIface> Map<String,  AsyncProcessFunction<I, ? extends SerializableStruct, ?>> getProcessMap(Map<String,  AsyncProcessFunction<I, ? extends SerializableStruct, ?>> processMap) {
      // Registers the async handler under the same name the clients write into the envelope.
      processMap.put("submitBatches", new SubmitBatches<>());
      return processMap;
    }

    public static class SubmitBatches<I extends AsyncIface> extends AsyncProcessFunction<I, SubmitBatchesArgs, List<BatchSubmitResponse>> {
      public SubmitBatches() {
        super("submitBatches");
      }

      @Override
      public SubmitBatchesArgs getEmptyArgsInstance() {
        return new SubmitBatchesArgs();
      }

      @Override
      public AsyncCallback<List<BatchSubmitResponse>> getResultHandler(final ProcessContext.Session ctx, final int seqid) {
        final AsyncProcessFunction fcall = this;
        return new AsyncCallback<List<BatchSubmitResponse>>() { 
          @Override
          public void onComplete(List<BatchSubmitResponse> o) {
            SubmitBatchesResult result = new SubmitBatchesResult();
            result.success = o;
            try {
              fcall.sendResponse(ctx, result, (byte) 2, seqid);
            } catch (TransportException te) {
              logger.error("TTransportException writing to internal frame buffer", te);
              ctx.close();
            } catch (Exception e) {
              logger.error("Exception writing to internal frame buffer", e);
              onError(e);
            }
          }
          @Override
          public void onError(Exception e) {
            // Starts as the normal reply type 2 and is switched to 3 on both error branches below.
            byte msgType = (byte) 2;
            SerializableStruct msg;
            SubmitBatchesResult result = new SubmitBatchesResult();
            // Transport failures close the session and send nothing, since there is no working
            // channel to reply on.
            if (e instanceof TransportException) {
              logger.error("TTransportException inside handler", e);
              ctx.close();
              return;
            } else if (e instanceof ApplicationException) {
              logger.error("TApplicationException inside handler", e);
              msgType = (byte) 3;
              // An ApplicationException is sent back to the client unchanged.
              msg = (ApplicationException)e;
            } else {
              logger.error("Exception inside handler", e);
              msgType = (byte) 3;
              // Any other exception is turned into an ApplicationException with code 6 that
              // carries only its message.
              msg = new ApplicationException(6, e.getMessage());
            }
            try {
              // If even the error reply fails to send, the session is closed and nothing more is
              // tried.
              fcall.sendResponse(ctx, msg, msgType, seqid);
            } catch (Exception ex) {
              logger.error("Exception writing to internal frame buffer", ex);
              ctx.close();
            }
          }
        };
      }

      @Override
      protected boolean isOneway() {
        return false;
      }

      @Override
      public void process(I iface, SubmitBatchesArgs args, AsyncCallback<List<BatchSubmitResponse>> resultHandler) throws StructException {
        iface.submitBatches(args.batches, resultHandler);
      }
    }

  }

  /**
   * Blocking client: each call writes the request and then reads the reply, through the protocols
   * given at construction.
   */
  public static class SyncClient extends SyncClientBase implements SyncIface {
    public SyncClient(Protocol prot) {
      // Uses one protocol for both reading and writing.
      super(prot, prot);
    }

    public SyncClient(Protocol iprot, Protocol oprot) {
      super(iprot, oprot);
    }

    @Override
    public List<BatchSubmitResponse> submitBatches(List<Batch> batches) throws StructException
    {
      // The send must come before the receive; the two steps are public so a caller can also run
      // them separately, in the same order.
      sendSubmitBatches(batches);
      return receiveSubmitBatches();
    }

    public void sendSubmitBatches(List<Batch> batches) throws StructException
    {
      SubmitBatchesArgs args = new SubmitBatchesArgs();
      args.setBatches(batches);
      // Sends under the name "submitBatches", which must match the key registered by the
      // processors.
      sendBase("submitBatches", args);
    }

    public List<BatchSubmitResponse> receiveSubmitBatches() throws StructException
    {
      SubmitBatchesResult result = new SubmitBatchesResult();
      // receiveBase fills the result from the reply stream for this method name.
      receiveBase(result, "submitBatches");
      // An empty list is non-null and so counts as a success; only a missing list falls through to
      // the error below.
      if (result.isSetSuccess()) {
        return result.success;
      }
      // A reply without a success list becomes an ApplicationException with code 5, so callers
      // never get null back.
      throw new ApplicationException(5, "submitBatches failed: unknown result");
    }

    /**
     * Adapts the SyncClient constructors to SyncClientFactory; each call builds a new, separate
     * client.
     */
    public static class Factory implements SyncClientFactory {
      /**
       * The single-protocol form reads and writes through the same protocol.
       */
      public SyncClient newClient(Protocol prot) {
        return new SyncClient(prot);
      }

      @Override
      public SyncClientBase getClient(Protocol iprot, Protocol oprot) {
        return newClient(iprot, oprot);
      }

      @Override
      public SyncClientBase getClient(Protocol prot) {
        return newClient(prot);
      }

      /**
       * The two-protocol form reads the reply through iprot and writes the request through oprot.
       */
      public SyncClient newClient(Protocol iprot, Protocol oprot) {
        return new SyncClient(iprot, oprot);
      }
    }

  }

}
