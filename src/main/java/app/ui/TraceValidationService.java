/*
 * Defines one remote operation, validateTrace, which takes a trace id and returns a TraceResult,
 * together with everything both ends need to call it. On the server side, a sync or async
 * processor maps the name "validateTrace" to a process function that supplies empty
 * ValidateTraceArgs, calls the handler with the trace id and wraps its answer in a
 * ValidateTraceResult. On the client side, SyncClient sends the args and then blocks for the
 * result. AsyncClient enqueues a call object with its client manager and later decodes the
 * response bytes by reusing SyncClient.recvValidateTrace. Each struct picks, per read or write,
 * between a field-tagged standard encoding and a compact tuple encoding, based on the protocol's
 * scheme class.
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

public class TraceValidationService {
    
	/**
	 * Handlers implementing this deliver the TraceResult through resultHandler instead of
	 * returning it. ValidateTraceProcess.invoke passes them the callback built by
	 * getResultHandler.
	 */
	public interface AsyncIface {

		public void validateTrace(String traceId,
				AsyncCallback<TraceResult> resultHandler) throws StructException;

	}

	/**
	 * Implemented both by server handlers behind SyncProcessor and by SyncClient, so callers can
	 * hold a remote or a local implementation behind the same type.
	 */
	public interface SyncIface {

		public TraceResult validateTrace(String traceId) throws StructException;

	}

	public static class AsyncProcessor<I extends AsyncIface> extends
			AsyncProcessorBase<I> {
		private static final Logger LOG = LoggerFactory
				.getLogger(AsyncProcessor.class.getName());

		/**
		 * Starts from a fresh map, so this processor dispatches only validateTrace.
		 */
		public AsyncProcessor(I iface) {
			super(iface, getProcessMap(
					new HashMap<String, AsyncProcessFunction<I, ? extends SerializableStruct, ?>>()));
		}

		/**
		 * Lets a subclass pass its own, possibly prefilled, map. getProcessMap adds validateTrace
		 * to it and replaces any entry already stored under that name.
		 */
		protected AsyncProcessor(
				I iface,
				Map<String, AsyncProcessFunction<I, ? extends SerializableStruct, ?>> processMap) {
			super(iface, getProcessMap(processMap));
		}

		/**
		 * Mutates and returns the same map instance. The key must match both the name given to
		 * ValidateTraceProcess's super constructor and the name clients write in their message
		 * header, or requests will not find this function.
		 */
		private static <I extends AsyncIface> Map<String, AsyncProcessFunction<I, ? extends  SerializableStruct, ?>> getProcessMap(
				Map<String, AsyncProcessFunction<I, ? extends  SerializableStruct, ?>> processMap) {
			processMap.put("validateTrace", new ValidateTraceProcess<I>());
			return processMap;
		}

		public static class ValidateTraceProcess<I extends AsyncIface> extends
				AsyncProcessFunction<I, ValidateTraceArgs, TraceResult> {

			public ValidateTraceProcess() {
				super("validateTrace");
			}

			public ValidateTraceArgs getEmptyArgsInstance() {
				return newArgs();
			}

			protected boolean isOneway() {
				return false;
			}

			/**
			 * The callback captures ctx and seqid, so the reply goes back on the request's
			 * connection with the request's sequence id. The success path writes message type byte
			 * 2 and the error path writes 3.
			 */
			public AsyncCallback<TraceResult> getResultHandler(
					final ProcessContext.Context ctx, final int seqid) {
				final AsyncProcessFunction<I, ValidateTraceArgs, TraceResult> fn = this;
				return new AsyncCallback<TraceResult>() {
					// A null response leaves success unset. SyncClient.recvValidateTrace on the
					// caller's side then reports that as an unknown result rather than returning
					// null.
					public void onComplete(TraceResult response) {
						ValidateTraceResult result = new ValidateTraceResult();
						result.success = response;
						try {
							fn.sendResponse(ctx, result, (byte) 2,
									seqid);
						} catch (TransportException te) {
							LOG.error(
									"TTransportException writing to internal frame buffer",
									te);
							ctx.close();
						} catch (Exception e) {
							LOG.error("Exception writing to internal frame buffer",
									e);
							onError(e);
						}
					}

					// Three cases are handled. Transport errors close the connection with no
					// reply. ApplicationException is sent as is. Anything else is wrapped in a new
					// ApplicationException with code 6, carrying the original message, which may
					// be null.
					public void onError(Exception e) {
						ValidateTraceResult result = new ValidateTraceResult();
						ApplicationException msg;
						if (e instanceof TransportException) {
							LOG.error("TTransportException inside handler", e);
							ctx.close();
							return;
						} else if (e instanceof ApplicationException) {
							LOG.error("TApplicationException inside handler", e);
							msg = (ApplicationException) e;
						} else {
							LOG.error("Exception inside handler", e);
							msg = new ApplicationException(
									6,
									e.getMessage());
						}
						// If even the error reply cannot be written, closing the context is the
						// last step. onError is not re-entered here, so a failing write cannot
						// loop.
						try {
							fn.sendResponse(ctx, msg, (byte) 3,
									seqid);
						} catch (Exception ex) {
							LOG.error("Exception writing to internal frame buffer",
									ex);
							ctx.close();
						}
					}
				};
			}

			public ValidateTraceArgs newArgs() {
				return new ValidateTraceArgs();
			}

			/**
			 * Only traceId is taken from the args. The handler answers through resultHandler, so
			 * whether the answer exists when invoke returns depends on the handler.
			 */
			public void invoke(I iface, ValidateTraceArgs args,
					AsyncCallback<TraceResult> resultHandler)
					throws StructException {
				iface.validateTrace(args.traceId, resultHandler);
			}
		}

	}

	public static class SyncProcessor<I extends SyncIface> extends
			ProcessorBase<I> implements ProcessorIface {
		private static final Logger LOG = LoggerFactory
				.getLogger(SyncProcessor.class.getName());

		public SyncProcessor(I iface) {
			super(iface, getProcessMap(new HashMap<String, ProcessFunction<I, ? extends SerializableStruct>>()));
		}

		protected SyncProcessor(
				I iface,
				Map<String, ProcessFunction<I, ? extends SerializableStruct>> processMap) {
			super(iface, getProcessMap(processMap));
		}

		/**
		 * Same contract as the async variant: the map is mutated in place, and the "validateTrace"
		 * key must equal the name used by the process function and the client.
		 */
		private static <I extends SyncIface> Map<String, ProcessFunction<I, ? extends SerializableStruct>> getProcessMap(
				Map<String, ProcessFunction<I, ? extends SerializableStruct>> processMap) {
			processMap.put("validateTrace", new SyncValidateTraceProcess<I>());
			return processMap;
		}

		public static class SyncValidateTraceProcess<I extends SyncIface>
				extends ProcessFunction<I, ValidateTraceArgs> {

			public SyncValidateTraceProcess() {
				super("validateTrace");
			}

			public ValidateTraceArgs getEmptyArgsInstance() {
				return newArgs();
			}

			public ValidateTraceArgs newArgs() {
				return new ValidateTraceArgs();
			}

			protected boolean isOneway() {
				return false;
			}

			protected boolean isAsync() {
				return false;
			}

			/**
			 * Exceptions thrown by the handler propagate to the caller of doProcess. A null return
			 * leaves success unset, which the client side turns into an unknown-result error.
			 */
			public ValidateTraceResult doProcess(I iface,
					ValidateTraceArgs args) throws StructException {
				ValidateTraceResult result = new ValidateTraceResult();
				result.success = iface.validateTrace(args.traceId);
				return result;
			}
		}

	}

	public static class AsyncClient extends AsyncClientBase implements
			AsyncIface {

		public AsyncClient(ProtocolFactory protocolFactory,
				ClientManager clientManager, Transport transport) {
			super(protocolFactory, clientManager, transport);
		}

		/**
		 * checkReady runs before any call object is built. The call is recorded as currentCall and
		 * then handed to the client manager; the result reaches resultHandler later, not through
		 * this method.
		 */
		public void validateTrace(String traceId,
				AsyncCallback<TraceResult> resultHandler) throws StructException {
			checkReady();
			ValidateTraceCall call = new ValidateTraceCall(traceId,
					resultHandler, this, protocolFactory, transport);
			currentCall = call;
			clientManager.enqueue(call);
		}

		/**
		 * Holds the trace id between construction and writeArgs, where the args struct is actually
		 * built and serialized.
		 */
		public static class ValidateTraceCall extends AsyncMethodCall {
			private String traceId;

			public ValidateTraceCall(String traceId,
					AsyncCallback<TraceResult> resultHandler,
					AsyncClientBase client, ProtocolFactory protocolFactory,
					Transport transport) throws StructException {
				super(client, protocolFactory, transport, resultHandler, false);
				this.traceId = traceId;
			}

			public Object getResult() throws Exception {
				return readResult();
			}

			/**
			 * Writes a message header with the operation name, type byte 1 and sequence id 0, then
			 * the args struct and the message end. The name must match the key registered by the
			 * processors.
			 */
			public void writeArgs(Protocol prot) throws StructException {
				prot.writeMessageBegin(new TraceMessage("validateTrace",
						(byte) 1, 0));
				ValidateTraceArgs args = new ValidateTraceArgs();
				args.setTraceId(traceId);
				args.write(prot);
				prot.writeMessageEnd();
			}

			/**
			 * Valid only after the call reaches RESPONSE_READ; earlier calls throw
			 * IllegalStateException. The whole frame buffer is re-parsed through a fresh protocol
			 * from the client's factory, and SyncClient.recvValidateTrace does the decoding, so
			 * sync and async callers share the same unknown-result handling.
			 */
			public TraceResult readResult() throws StructException {
				if (getState() != State.RESPONSE_READ) {
					throw new IllegalStateException("Method call not finished!");
				}
				ByteArrayTransport transport = new ByteArrayTransport(
						getFrameBuffer().array());
				Protocol prot = client.getProtocolFactory().getProtocol(
						transport);
				return (new SyncClient(prot)).recvValidateTrace();
			}
		}

		/**
		 * Every client it creates shares the manager and protocol factory given here. Each
		 * newClient call builds a separate AsyncClient for the supplied transport.
		 */
		public static class ClientFactory implements AsyncClientFactory {
			private ClientManager clientManager;
			private ProtocolFactory protocolFactory;

			public ClientFactory(ClientManager clientManager,
					ProtocolFactory protocolFactory) {
				this.clientManager = clientManager;
				this.protocolFactory = protocolFactory;
			}

			public AsyncClientBase getAsyncClient(Transport transport) {
				return newClient(transport);
			}

			public AsyncClient newClient(Transport transport) {
				return new AsyncClient(this.protocolFactory, this.clientManager,
						transport);
			}
		}

	}

	public static class SyncClient extends SyncClientBase implements SyncIface {

		/**
		 * Uses one protocol for both directions; the two-argument form allows separate input and
		 * output protocols.
		 */
		public SyncClient(Protocol prot) {
			this(prot, prot);
		}

		public SyncClient(Protocol iprot, Protocol oprot) {
			super(iprot, oprot);
		}

		/**
		 * Blocking round trip. The send must come before the receive on the same protocols, since
		 * recvValidateTrace reads the reply to the message just sent.
		 */
		public TraceResult validateTrace(String traceId) throws StructException {
			sendValidateTrace(traceId);
			return recvValidateTrace();
		}

		/**
		 * receiveBase reads a reply expected under the name "validateTrace" into result. If
		 * success is not set, the reply carried no value and an ApplicationException with code 5
		 * is thrown instead of returning null.
		 */
		public TraceResult recvValidateTrace() throws StructException {
			ValidateTraceResult result = new ValidateTraceResult();
			receiveBase(result, "validateTrace");
			if (result.isSetSuccess()) {
				return result.success;
			}
			throw new ApplicationException(
					5,
					"validateTrace failed: unknown result");
		}

		/**
		 * A null traceId is not rejected here. Under the standard scheme the args' validate throws
		 * during the write inside sendBase.
		 */
		public void sendValidateTrace(String traceId) throws StructException {
			ValidateTraceArgs args = new ValidateTraceArgs();
			args.setTraceId(traceId);
			sendBase("validateTrace", args);
		}

		public static class SyncFactory implements SyncClientFactory {
			public SyncFactory() {
			}

			public SyncClientBase getClient(Protocol prot) {
				return createClient(prot);
			}

			public SyncClientBase getClient(Protocol iprot, Protocol oprot) {
				return createClient(iprot, oprot);
			}

			public SyncClient createClient(Protocol prot) {
				return new SyncClient(prot);
			}

			public SyncClient createClient(Protocol iprot, Protocol oprot) {
				return new SyncClient(iprot, oprot);
			}
		}

	}

	
	/**
	 * Request struct for validateTrace, carrying a single required string. Null means unset, and
	 * both validate and the presence checks key off that.
	 */
	public static class ValidateTraceArgs implements
			SerializableStruct, Serializable, Cloneable,
			Comparable<ValidateTraceArgs> {
		private static final StructDesc STRUCT_DESC = new StructDesc(
				"validateTrace_args");

		/**
		 * Field id 1 with type code 11. ArgsStandardScheme.read accepts the trace id only when
		 * both the incoming id and type match these.
		 */
		private static final FieldDesc TRACE_ID_FIELD_DESC = new FieldDesc(
				"traceId", (byte) 11, (short) 1);

		/**
		 * scheme() picks between these two factories on each read or write, based on the
		 * protocol's scheme class.
		 */
		private static final SchemeFactory STANDARD_SCHEME_FACTORY = new ArgsStandardSchemeFactory();
		private static final SchemeFactory TUPLE_SCHEME_FACTORY = new ArgsTupleSchemeFactory();

		public String traceId;

		public static enum ArgsField implements FieldIdEnum {
			TRACE_ID((short) 1, "traceId");

			/**
			 * Filled in the static block below, after the enum constants exist, so findByName can
			 * resolve "traceId" to TRACE_ID.
			 */
			private static final Map<String, ArgsField> BY_NAME = new HashMap<String, ArgsField>();

			private final short thriftId;
			private final String fieldName;

			static {
				for (ArgsField field : EnumSet.allOf(ArgsField.class)) {
					BY_NAME.put(field.getFieldName(), field);
				}
			}

			private ArgsField(short thriftId, String fieldName) {
				this.thriftId = thriftId;
				this.fieldName = fieldName;
			}

			/**
			 * Same lookup as findByThriftId, but an unknown id such as 2 raises
			 * IllegalArgumentException instead of returning null.
			 */
			public static ArgsField findByThriftIdOrThrow(int fieldId) {
				ArgsField field = findByThriftId(fieldId);
				if (field == null) {
					throw new IllegalArgumentException("Field " + fieldId
							+ " doesn't exist!");
				}
				return field;
			}

			/**
			 * Only id 1 is known. Any other id, for example 0 or 2, yields null, which callers
			 * must handle.
			 */
			public static ArgsField findByThriftId(int fieldId) {
				switch (fieldId) {
				case 1:
					return TRACE_ID;
				default:
					return null;
				}
			}

			public static ArgsField findByName(String name) {
				return BY_NAME.get(name);
			}

			@Override
			public short getThriftFieldId() {
				return thriftId;
			}

			@Override
			public String getFieldName() {
				return fieldName;
			}
		}

		/**
		 * Built as an EnumMap, wrapped read-only, and registered with FieldMetaData when the class
		 * is initialised, so the metadata is available globally once ValidateTraceArgs is loaded.
		 */
		public static final Map<ArgsField, FieldMetaData> metaDataMap;
		static {
			Map<ArgsField, FieldMetaData> tmpMap = new EnumMap<ArgsField, FieldMetaData>(
					ArgsField.class);
			tmpMap.put(ArgsField.TRACE_ID, new FieldMetaData("traceId",
					(byte) 1, new TypeMeta((byte) 11)));

			metaDataMap = Collections.unmodifiableMap(tmpMap);

			FieldMetaData.addStructMetaDataMap(
					ValidateTraceArgs.class,
					metaDataMap);
		}

		public ValidateTraceArgs() {
		}

		public ValidateTraceArgs(String traceId) {
			this();
			this.traceId = traceId;
		}

		/**
		 * The String reference is shared rather than duplicated, which is enough because strings
		 * are immutable. An unset source leaves this copy unset.
		 */
		public ValidateTraceArgs(ValidateTraceArgs other) {
			if (other.isSetTraceId()) {
				this.traceId = other.traceId;
			}
		}

		public ValidateTraceArgs copy() {
			return new ValidateTraceArgs(this);
		}

		@Override
		public void clear() {
			this.traceId = null;
		}

		public String getTraceId() {
			return this.traceId;
		}

		public ValidateTraceArgs setTraceId(String traceId) {
			this.traceId = traceId;
			return this;
		}

		public void unsetTraceId() {
			this.traceId = null;
		}

		/** Returns true if field traceId is set (has been assigned a value) and false otherwise */
		public boolean isSetTraceId() {
			return this.traceId != null;
		}

		/**
		 * Set-ness is derived from traceId being non-null, so only false has an effect: it clears
		 * the value. Passing true leaves the field as it is.
		 */
		public void setTraceIdIsSet(boolean value) {
			if (!value) {
				this.traceId = null;
			}
		}

		public ArgsField fieldForId(int fieldId) {
			return ArgsField.findByThriftId(fieldId);
		}

		public void setFieldValue(FieldIdEnum field, Object value) {
			setFieldValue((ArgsField) field, value);
		}

		/**
		 * A null value unsets the field instead of storing null, which amounts to the same state.
		 * Any non-String value fails the cast with ClassCastException.
		 */
		public void setFieldValue(ArgsField field, Object value) {
			switch (field) {
			case TRACE_ID:
				if (value == null) {
					unsetTraceId();
				} else {
					setTraceId((String) value);
				}
				break;
			}
		}

		public Object getFieldValue(FieldIdEnum field) {
			return getFieldValue((ArgsField) field);
		}

		/**
		 * A null field fails in the switch with NullPointerException. The trailing
		 * IllegalStateException is reached only by a constant that has no case.
		 */
		public Object getFieldValue(ArgsField field) {
			switch (field) {
			case TRACE_ID:
				return getTraceId();
			}
			throw new IllegalStateException();
		}

		/** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
		public boolean isSet(FieldIdEnum field) {
			return isSet((ArgsField) field);
		}

		/**
		 * Unlike getFieldValue, a null field is rejected explicitly with IllegalArgumentException.
		 */
		public boolean isSet(ArgsField field) {
			if (field == null) {
				throw new IllegalArgumentException();
			}

			switch (field) {
			case TRACE_ID:
				return isSetTraceId();
			}
			throw new IllegalStateException();
		}

		@Override
		public boolean equals(Object that) {
			if (that == null)
				return false;
			if (that instanceof ValidateTraceArgs)
				return this.equalsTo((ValidateTraceArgs) that);
			return false;
		}

		/**
		 * Two unset trace ids are equal. One set and one unset are not. When both are set, String
		 * equality decides.
		 */
		public boolean equalsTo(ValidateTraceArgs that) {
			if (that == null)
				return false;
			if (this == that)
				return true;

			boolean this_present_traceId = true && this.isSetTraceId();
			boolean that_present_traceId = true && that.isSetTraceId();
			if (this_present_traceId || that_present_traceId) {
				if (!(this_present_traceId && that_present_traceId))
					return false;
				if (!this.traceId.equals(that.traceId))
					return false;
			}

			return true;
		}

		/**
		 * Presence is mixed in before the value, so unset and set hash differently. Unset gives
		 * 1*8191+524287 = 532478. With traceId "a", presence gives 1*8191+131071 = 139262, then
		 * 139262*8191+97 = 1140695139.
		 */
		@Override
		public int hashCode() {
			int hashCode = 1;

			hashCode = hashCode * 8191 + ((isSetTraceId()) ? 131071 : 524287);
			if (isSetTraceId())
				hashCode = hashCode * 8191 + traceId.hashCode();

			return hashCode;
		}

		/**
		 * Presence is compared first, and Boolean ordering puts an unset trace id before a set
		 * one. Only when both are set does CompareUtil order the strings.
		 */
		@Override
		public int compareTo(ValidateTraceArgs other) {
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
		 * Both directions defer to the scheme chosen for this protocol, so the same struct can be
		 * read and written in either encoding.
		 */
		public void read(Protocol iprot) throws StructException {
			scheme(iprot).read(iprot, this);
		}

		public void write(Protocol oprot) throws StructException {
			scheme(oprot).write(oprot, this);
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder("validateTrace_args(");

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
		 * Run after every standard-scheme read and before every standard-scheme write, so a
		 * missing trace id fails either direction with RequiredFieldException. The tuple scheme
		 * does not call it.
		 */
		public void validate() throws StructException {
			if (traceId == null) {
				throw new RequiredFieldException(
						"Required field 'traceId' was not present! Struct: "
								+ toString());
			}
		}

		private void writeToStream(ObjectOutputStream out)
				throws IOException {
			try {
				write(new BinaryProtocol(new StreamTransport(out)));
			} catch (StructException te) {
				throw new IOException(te);
			}
		}

		private void readFromStream(ObjectInputStream in)
				throws IOException, ClassNotFoundException {
			try {
				read(new BinaryProtocol(new StreamTransport(in)));
			} catch (StructException te) {
				throw new IOException(te);
			}
		}

		static class ArgsStandardSchemeFactory implements
				SchemeFactory {
			private ArgsStandardSchemeFactory() {
			}

			public ArgsStandardScheme getScheme() {
				return new ArgsStandardScheme();
			}
		}

		static class ArgsStandardScheme extends StandardScheme {
			private ArgsStandardScheme() {
			}

			/**
			 * Fields are read in a loop until a field with type code 0 appears. Unknown ids are
			 * skipped, so messages carrying extra fields still parse.
			 */
			public void read(Protocol iprot, ValidateTraceArgs struct) throws StructException {
				iprot.readStructBegin();
				while (true) {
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
							// A field with id 1 but the wrong type code is skipped rather than
							// read, leaving traceId unset unless it was set before, so validate
							// will then reject the struct.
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
			public void read(Protocol iprot, SerializableStruct struct) throws StructException {
				read(iprot, (ValidateTraceArgs) struct);
			}

			@Override
			public void write(Protocol oprot, SerializableStruct struct) throws StructException {
				write(oprot, (ValidateTraceArgs) struct);
			}

			/**
			 * Validating before writeStructBegin means a missing trace id aborts before any bytes
			 * of this struct are written.
			 */
			public void write(Protocol oprot, ValidateTraceArgs struct) throws StructException {
				struct.validate();

				oprot.writeStructBegin(STRUCT_DESC);
				if (struct.traceId != null) {
					oprot.writeFieldBegin(TRACE_ID_FIELD_DESC);
					oprot.writeString(struct.traceId);
					oprot.writeFieldEnd();
				}
				oprot.writeFieldStop();
				oprot.writeStructEnd();
			}

		}

		static class ArgsTupleSchemeFactory implements
				SchemeFactory {
			private ArgsTupleSchemeFactory() {
			}

			public ArgsTupleScheme getScheme() {
				return new ArgsTupleScheme();
			}
		}

		/**
		 * Writes only the bare string, with no field header and no presence bits, so both ends
		 * must agree on this exact layout.
		 */
		static class ArgsTupleScheme extends TupleScheme {
			private ArgsTupleScheme() {
			}

			public void write(Protocol prot, ValidateTraceArgs struct) throws StructException {
				TupleProtocol oprot = (TupleProtocol) prot;
				oprot.writeString(struct.traceId);
			}

			@Override
			public void write(Protocol prot, SerializableStruct struct) throws StructException {
				write(prot, (ValidateTraceArgs) struct);
			}

			public void read(Protocol prot, ValidateTraceArgs struct) throws StructException {
				TupleProtocol iprot = (TupleProtocol) prot;
				struct.traceId = iprot.readString();
				struct.setTraceIdIsSet(true);
			}

			@Override
			public void read(Protocol prot, SerializableStruct struct) throws StructException {
				read(prot, (ValidateTraceArgs) struct);
			}
		}

		/**
		 * A new scheme object is created on every call. Only a protocol whose scheme class is
		 * exactly StandardScheme gets the standard encoding; any other scheme class falls back to
		 * the tuple encoding.
		 */
		private static <S extends Scheme> S scheme(Protocol proto) {
			return (S) (StandardScheme.class.equals(proto.getSchemeClass()) ? STANDARD_SCHEME_FACTORY
					: TUPLE_SCHEME_FACTORY).getScheme();
		}
	}

	/**
	 * Reply struct for validateTrace. Its one optional field, success, holds the handler's
	 * TraceResult, and being unset is how callers detect an unknown result.
	 */
	public static class ValidateTraceResult implements
			SerializableStruct, Serializable, Cloneable,
			Comparable<ValidateTraceResult> {
		private static final StructDesc STRUCT_DESC = new StructDesc(
				"validateTrace_result");

		/**
		 * Field id 0 with type code 12. The standard reader below reads the nested TraceResult
		 * only when both match.
		 */
		private static final FieldDesc SUCCESS_FIELD_DESC = new FieldDesc(
				"success", (byte) 12, (short) 0);

		private static final SchemeFactory STANDARD_SCHEME_FACTORY = new ResultStandardSchemeFactory();
		private static final SchemeFactory TUPLE_SCHEME_FACTORY = new ResultTupleSchemeFactory();

		public TraceResult success;

		public static enum ResultField implements FieldIdEnum {
			SUCCESS((short) 0, "success");

			private static final Map<String, ResultField> BY_NAME = new HashMap<String, ResultField>();

			private final short thriftId;
			private final String fieldName;

			static {
				for (ResultField field : EnumSet.allOf(ResultField.class)) {
					BY_NAME.put(field.getFieldName(), field);
				}
			}

			private ResultField(short thriftId, String fieldName) {
				this.thriftId = thriftId;
				this.fieldName = fieldName;
			}

			public static ResultField findByThriftIdOrThrow(int fieldId) {
				ResultField field = findByThriftId(fieldId);
				if (field == null) {
					throw new IllegalArgumentException("Field " + fieldId
							+ " doesn't exist!");
				}
				return field;
			}

			/**
			 * Only id 0 maps to SUCCESS. Every other id, such as 1, returns null.
			 */
			public static ResultField findByThriftId(int fieldId) {
				switch (fieldId) {
				case 0:
					return SUCCESS;
				default:
					return null;
				}
			}

			public static ResultField findByName(String name) {
				return BY_NAME.get(name);
			}

			@Override
			public short getThriftFieldId() {
				return thriftId;
			}

			@Override
			public String getFieldName() {
				return fieldName;
			}
		}

		public static final Map<ResultField, FieldMetaData> metaDataMap;
		static {
			Map<ResultField, FieldMetaData> tmpMap = new EnumMap<ResultField, FieldMetaData>(
					ResultField.class);
			tmpMap.put(ResultField.SUCCESS, new FieldMetaData("success",
					(byte) 3, new StructMetaData((byte) 12,
							TraceResult.class)));

			metaDataMap = Collections.unmodifiableMap(tmpMap);

			FieldMetaData.addStructMetaDataMap(
					ValidateTraceResult.class, metaDataMap);
		}

		public ValidateTraceResult() {
		}

		public ValidateTraceResult(TraceResult success) {
			this();
			this.success = success;
		}

		/**
		 * Unlike the args copy, success is duplicated through TraceResult's copy constructor, so
		 * changing the copy's TraceResult does not affect the original.
		 */
		public ValidateTraceResult(ValidateTraceResult other) {
			if (other.isSetSuccess()) {
				this.success = new TraceResult(other.success);
			}
		}

		public ValidateTraceResult copy() {
			return new ValidateTraceResult(this);
		}

		@Override
		public void clear() {
			this.success = null;
		}

		public TraceResult getSuccess() {
			return this.success;
		}

		public ValidateTraceResult setSuccess(TraceResult success) {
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
		 * As with the args, presence follows success being non-null, so only false changes
		 * anything.
		 */
		public void setSuccessIsSet(boolean value) {
			if (!value) {
				this.success = null;
			}
		}

		public ResultField fieldForId(int fieldId) {
			return ResultField.findByThriftId(fieldId);
		}

		public void setFieldValue(FieldIdEnum field, Object value) {
			setFieldValue((ResultField) field, value);
		}

		public void setFieldValue(ResultField field, Object value) {
			switch (field) {
			case SUCCESS:
				if (value == null) {
					unsetSuccess();
				} else {
					setSuccess((TraceResult) value);
				}
				break;
			}
		}

		public Object getFieldValue(FieldIdEnum field) {
			return getFieldValue((ResultField) field);
		}

		public Object getFieldValue(ResultField field) {
			switch (field) {
			case SUCCESS:
				return getSuccess();
			}
			throw new IllegalStateException();
		}

		/** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
		public boolean isSet(FieldIdEnum field) {
			return isSet((ResultField) field);
		}

		public boolean isSet(ResultField field) {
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
			if (that instanceof ValidateTraceResult)
				return this.equalsTo((ValidateTraceResult) that);
			return false;
		}

		/**
		 * Same presence rule as the args struct, but with TraceResult.equalsTo deciding when both
		 * sides are set.
		 */
		public boolean equalsTo(ValidateTraceResult that) {
			if (that == null)
				return false;
			if (this == that)
				return true;

			boolean this_present_success = true && this.isSetSuccess();
			boolean that_present_success = true && that.isSetSuccess();
			if (this_present_success || that_present_success) {
				if (!(this_present_success && that_present_success))
					return false;
				if (!this.success.equalsTo(that.success))
					return false;
			}

			return true;
		}

		/**
		 * Same scheme as the args hash: presence constant 131071 or 524287, then the TraceResult
		 * hash when it is set. An unset result therefore hashes to 532478.
		 */
		@Override
		public int hashCode() {
			int hashCode = 1;

			hashCode = hashCode * 8191 + ((isSetSuccess()) ? 131071 : 524287);
			if (isSetSuccess())
				hashCode = hashCode * 8191 + success.hashCode();

			return hashCode;
		}

		/**
		 * An unset success sorts before a set one. When both are set, CompareUtil compares the two
		 * TraceResult values.
		 */
		@Override
		public int compareTo(ValidateTraceResult other) {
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

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder("validateTrace_result(");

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
		 * success is optional, so nothing is required here. A present TraceResult is checked by
		 * its own validate.
		 */
		public void validate() throws StructException {
			if (success != null) {
				success.validate();
			}
		}

		private void writeToStream(ObjectOutputStream out)
				throws IOException {
			try {
				write(new BinaryProtocol(new StreamTransport(out)));
			} catch (StructException te) {
				throw new IOException(te);
			}
		}

		private void readFromStream(ObjectInputStream in)
				throws IOException, ClassNotFoundException {
			try {
				read(new BinaryProtocol(new StreamTransport(in)));
			} catch (StructException te) {
				throw new IOException(te);
			}
		}

		static class ResultStandardSchemeFactory implements
				SchemeFactory {
			private ResultStandardSchemeFactory() {
			}

			public ResultStandardScheme getScheme() {
				return new ResultStandardScheme();
			}
		}

		static class ResultStandardScheme extends StandardScheme {
			private ResultStandardScheme() {
			}

			/**
			 * A matching field creates a new TraceResult and lets it read itself from the same
			 * protocol, so the nested struct's fields are consumed before the outer loop
			 * continues.
			 */
			public void read(Protocol iprot, ValidateTraceResult struct)
					throws StructException {
				iprot.readStructBegin();
				while (true) {
					FieldDesc schemeField = iprot.readFieldBegin();
					if (schemeField.type == 0) {
						break;
					}
					switch (schemeField.id) {
					case 0:
						if (schemeField.type == 12) {
							struct.success = new TraceResult();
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

				// Because success is optional, validate here only checks a TraceResult that was
				// actually read, never its absence.
				struct.validate();
			}

			@Override
			public void read(Protocol iprot, SerializableStruct struct) throws StructException {
				read(iprot, (ValidateTraceResult) struct);
			}

			@Override
			public void write(Protocol oprot, SerializableStruct struct) throws StructException {
				write(oprot, (ValidateTraceResult) struct);
			}

			/**
			 * A null success writes no field at all, leaving only the stop marker. Readers then
			 * see an empty result.
			 */
			public void write(Protocol oprot, ValidateTraceResult struct)
					throws StructException {
				struct.validate();

				oprot.writeStructBegin(STRUCT_DESC);
				if (struct.success != null) {
					oprot.writeFieldBegin(SUCCESS_FIELD_DESC);
					struct.success.write(oprot);
					oprot.writeFieldEnd();
				}
				oprot.writeFieldStop();
				oprot.writeStructEnd();
			}

		}

		static class ResultTupleSchemeFactory implements
				SchemeFactory {
			private ResultTupleSchemeFactory() {
			}

			public ResultTupleScheme getScheme() {
				return new ResultTupleScheme();
			}
		}

		static class ResultTupleScheme extends TupleScheme {
			private ResultTupleScheme() {
			}

			/**
			 * A one-bit presence mask goes first. With success set, bit 0 is on and the
			 * TraceResult follows. With success unset, only the mask is written.
			 */
			public void write(Protocol prot, ValidateTraceResult struct) throws StructException {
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

			@Override
			public void write(Protocol prot, SerializableStruct struct) throws StructException {
				write(prot, (ValidateTraceResult) struct);
			}

			/**
			 * Bit 0 of the one-bit mask decides whether a TraceResult follows. When it is off,
			 * success keeps its prior value, which is null on a fresh instance.
			 */
			public void read(Protocol prot, ValidateTraceResult struct) throws StructException {
				TupleProtocol iprot = (TupleProtocol) prot;
				BitSet incoming = iprot.readBitSet(1);
				if (incoming.get(0)) {
					struct.success = new TraceResult();
					struct.success.read(iprot);
					struct.setSuccessIsSet(true);
				}
			}

			@Override
			public void read(Protocol prot, SerializableStruct struct) throws StructException {
				read(prot, (ValidateTraceResult) struct);
			}
		}

		/**
		 * Same choice as the args struct. The standard encoding is used only when the protocol's
		 * scheme class is StandardScheme, and the tuple encoding otherwise.
		 */
		private static <S extends Scheme> S scheme(Protocol proto) {
			return (S) (StandardScheme.class.equals(proto.getSchemeClass()) ? STANDARD_SCHEME_FACTORY
					: TUPLE_SCHEME_FACTORY).getScheme();
		}
	}
	
}
