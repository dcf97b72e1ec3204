/*
 * Holds a single boolean result, ok, together with a one-bit record of whether ok has been
 * assigned, and converts it to and from a Protocol stream. read and write pick a scheme through
 * getScheme. The standard scheme writes a tagged field followed by a stop marker, and on reading
 * it skips unknown or mistyped fields. The tuple scheme writes the bare boolean with no tags. Both
 * readers mark ok as assigned, and the standard reader throws if ok never arrives; Java
 * serialization goes through the same read and write over a binary protocol.
 */
package app.ui;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class BatchSubmitResponse implements SerializableStruct, Serializable, Cloneable, Comparable {
  private static final int DEFAULT_VERSION = 0;

  /**
   * Name handed to writeStructBegin by the standard scheme when it writes.
   */
  private static final StructDesc STRUCT_DESC = new StructDesc("BatchSubmitResponse");

  /**
   * Describes ok on the wire as field id 1 with type code 2, the same code the standard reader
   * checks for a boolean.
   */
  private static final FieldDesc OK_FIELD_DESC = new FieldDesc(
    "ok", (byte)2, (short)1);

  /**
   * The factories hold no state and are shared; each getScheme call on them builds a new scheme
   * object.
   */
  private static final SchemeFactory STANDARD_SCHEME_FACTORY = new BatchSubmitResponseStandardSchemeFactory();
  private static final SchemeFactory TUPLE_SCHEME_FACTORY = new BatchSubmitResponseTupleSchemeFactory();

  public boolean ok;

  /**
   * Bit 0 records whether ok has been assigned, since a primitive boolean cannot be null; no other
   * bit is touched in this class.
   */
  private byte isSetBitfield = 0;
  /**
   * Field metadata keyed by the enum, made read-only and registered for this class in the static
   * block below.
   */
  public static final Map<BatchSubmitResponseField, FieldMetaData> METADATA_MAP;

  static {
    Map<BatchSubmitResponseField, FieldMetaData> tmpMap = new EnumMap<BatchSubmitResponseField, FieldMetaData>(BatchSubmitResponseField.class);
    tmpMap.put(BatchSubmitResponseField.OK, new FieldMetaData("ok", (byte)1,
        new TypeMeta( (byte)2)));
    METADATA_MAP = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaData(BatchSubmitResponse.class, METADATA_MAP);
  }

  public BatchSubmitResponse() {
  }

  /**
   * Unlike the no-argument constructor, this marks ok as assigned.
   */
  public BatchSubmitResponse(boolean ok) {
    this();
    this.ok = ok;
    setIsSetOk(true);
  }

  /**
   * Copies the presence bits as well as the value, so an unassigned ok stays unassigned in the
   * copy.
   */
  public BatchSubmitResponse(BatchSubmitResponse other) {
    isSetBitfield = other.isSetBitfield;
    this.ok = other.ok;
  }

  public BatchSubmitResponse copy() {
    return new BatchSubmitResponse(this);
  }

  @Override
  public void clear() {
    // Resets both the presence bit and the value to false, the same state as a freshly built
    // instance.
    setIsSetOk(false);
    this.ok = false;
  }

  public boolean isOk() {
    return this.ok;
  }

  public BatchSubmitResponse setOk(boolean ok) {
    this.ok = ok;
    setIsSetOk(true);

    return this;
  }

  /**
   * Only the presence bit changes; the stored value is left alone, so isOk can still return true
   * after this call.
   */
  public void unsetOk() {
    this.isSetBitfield = BitFieldUtil.clearBit(this.isSetBitfield, 0);
  }

  /** Returns true if field ok is set (has been assigned a value) and false otherwise */
  public boolean isSetOk() {
    return BitFieldUtil.isBitSet(this.isSetBitfield, 0);
  }

  public void setIsSetOk(boolean value) {
    this.isSetBitfield = BitFieldUtil.setBit(this.isSetBitfield, 0, value);
  }

  @Override
  public boolean isSet(FieldIdEnum field) {
    // The cast throws ClassCastException when given the field enum of another struct.
    return isFieldSet((BatchSubmitResponseField)field);
  }

  @Override
  public Object getFieldValue(FieldIdEnum field) {
    return getField((BatchSubmitResponseField)field);
  }

  @Override
  public FieldIdEnum fieldForId(int fieldId) {
    return findByThriftId(fieldId);
  }

  @Override
  public boolean equals(Object that) {
    if (that == null) {
      return false;
    }
    if (that instanceof BatchSubmitResponse) {
      return matches((BatchSubmitResponse)that);
    }
    return false;
  }

  /**
   * Only the ok values are compared; both presence flags are fixed to true, so an unassigned false
   * and an assigned false count as equal.
   */
  public boolean matches(BatchSubmitResponse that) {
    if (that == null) {
      return false;
    }
    if (this == that) {
      return true;
    }

    boolean this_present_ok = true;
    boolean that_present_ok = true;
    if (this_present_ok || that_present_ok) {
      if (!(this_present_ok && that_present_ok)) {
        return false;
      }
      if (this.ok != that.ok) {
        return false;
      }
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Worked values: ok true gives 1 * 8191 + 131071 = 139262, and ok false gives 1 * 8191 +
    // 524287 = 532478; the presence bit plays no part, matching matches.
    int hash = 1;

    hash = hash * 8191 + ((ok) ? 131071 : 524287);

    return hash;
  }

  @Override
  public int compareTo(Object other) {
    return compareWith((BatchSubmitResponse)other);
  }

  /**
   * Orders by class name when the classes differ, then by presence, and compares the values only
   * when both sides have ok assigned.
   */
  public int compareWith(BatchSubmitResponse other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Boolean ordering puts false below true, so an instance with ok unassigned sorts ahead of one
    // with ok assigned, whatever the values.
    lastComparison = Boolean.valueOf(isSetOk()).compareTo(other.isSetOk());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetOk()) {
      lastComparison = CompareUtil.compareBool(this.ok, other.ok);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  public BatchSubmitResponseField findByThriftId(int fieldId) {
    return BatchSubmitResponseField.findByThriftId(fieldId);
  }

  @Override
  public void read(Protocol iprot) throws StructException {
    getScheme(iprot).read(iprot, this);
  }

  @Override
  public void write(Protocol oprot) throws StructException {
    getScheme(oprot).write(oprot, this);
  }

  /**
   * Boxes the value. The trailing throw is reached only for a constant the switch does not handle,
   * and a null field fails in the switch itself.
   */
  public Object getField(BatchSubmitResponseField field) {
    switch (field) {
    case OK:
      return Boolean.valueOf(isOk());

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isFieldSet(BatchSubmitResponseField field) {
    // Null is rejected explicitly here, whereas getField and setField fail inside their switch on
    // null.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case OK:
      return isSetOk();
    }
    throw new IllegalStateException();
  }

  /**
   * A null value unsets ok; any non-null value must be a Boolean, or the cast throws
   * ClassCastException.
   */
  public void setField(BatchSubmitResponseField field, Object value) {
    switch (field) {
      case OK:
      if (value == null) {
        unsetOk();
      } else {
        setOk( ((Boolean)value).booleanValue());
      }
      break;

    }
  }

  @Override
  public void setFieldValue(FieldIdEnum field, Object value) {
    setField((BatchSubmitResponseField)field, value);
  }

  /**
   * Called at the start of every standard write and at the end of every standard read; with an
   * empty body those calls never fail.
   */
  public void validate() throws StructException {
  }

  /**
   * Chooses the standard scheme only when the protocol reports StandardScheme as its scheme type;
   * any other answer, null included, gets the tuple scheme.
   */
  private static <S extends Scheme> S getScheme(Protocol proto) {
    return (StandardScheme.class.equals(proto.getSchemeType()) ? STANDARD_SCHEME_FACTORY : TUPLE_SCHEME_FACTORY).getScheme();
  }

  /**
   * Replaces default Java serialization with write over a BinaryProtocol, and wraps
   * StructException in IOException because writeObject may only throw IOException.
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
      // Field initializers do not run during Java deserialization, so the presence bits are reset
      // explicitly before read fills them in.
      this.isSetBitfield = 0;
      read(new BinaryProtocol(new StreamTransport(in)));
    } catch (StructException te) {
      throw new IOException(te);
    }
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("BatchSubmitResponse(");

    sb.append("ok:");
    sb.append(this.ok);
    sb.append(")");
    return sb.toString();
  }

  @Override
  public SerializableStruct deepCopy() {
    return copy();
  }
  /**
   * Maps the single wire field id 1 and the name ok to the OK constant.
   */
  public enum BatchSubmitResponseField implements FieldIdEnum {
    OK((short)1, "ok");
    /**
     * Filled once when the enum loads, keyed by each constant's field name; findByName returns
     * null for any other name.
     */
    private static final Map<String, BatchSubmitResponseField> BY_NAME = new HashMap<String, BatchSubmitResponseField>();

    static {
      for (BatchSubmitResponseField field : EnumSet.allOf(BatchSubmitResponseField.class)) {
        BY_NAME.put(field.getFieldName(), field);
      }
    }

    /**
     * Ids other than 1 give null rather than throwing; findByThriftIdOrThrow below turns that null
     * into an IllegalArgumentException.
     */
    public static BatchSubmitResponseField findByThriftId(int fieldId) {
      switch(fieldId) {
        case 1:
        return OK;
        default:
        return null;
      }
    }

    public static BatchSubmitResponseField findByThriftIdOrThrow(int fieldId) {
      BatchSubmitResponseField fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    public static BatchSubmitResponseField findByName(String name) {
      return BY_NAME.get(name);
    }

    private final short thriftId;
    private final String fieldName;

    BatchSubmitResponseField(short thriftId, String fieldName) {
      this.thriftId = thriftId;
      this.fieldName = fieldName;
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

  static class BatchSubmitResponseStandardSchemeFactory implements SchemeFactory {
    private BatchSubmitResponseStandardSchemeFactory() {
    }

    public BatchSubmitResponseStandardScheme newStandardScheme() {
      return new BatchSubmitResponseStandardScheme();
    }

    @Override
    public BatchSubmitResponseStandardScheme getScheme() {
      return newStandardScheme();
    }
  }

  static class BatchSubmitResponseStandardScheme extends StandardScheme<BatchSubmitResponse> {
    private BatchSubmitResponseStandardScheme() {
    }

    @Override
    public void read(Protocol iprot, BatchSubmitResponse struct) throws StructException {
      iprot.readStructBegin();
      // Reads field headers until the stop marker. Id 1 with the boolean type is stored and
      // flagged. Anything else, including id 1 carrying another type, is skipped, so extra data
      // does not break decoding.
      while (true) {
        FieldDesc schemeField = iprot.readFieldBegin();
        // field type 0 marks the end of the struct
        if (schemeField.type == 0) {
          break;
        }
        switch (schemeField.id) {
          case 1:
          // boolean
          if (schemeField.type == 2) {
            struct.ok = iprot.readBool();
            struct.setIsSetOk(true);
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

      // Presence is checked only after the whole struct is consumed, so the stream is already past
      // the struct even when this throws.
      if (!struct.isSetOk()) {
        throw new RequiredFieldException("Required field 'ok' was not found in serialized data! Struct: " + struct.toString());
      }

      struct.validate();
    }

    @Override
    public void write(Protocol oprot, BatchSubmitResponse struct) throws StructException {
      // Validation runs before anything is written, so a failure leaves the protocol untouched.
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // ok is written whether or not its presence bit is set, so a struct written here decodes
      // with ok assigned.
      oprot.writeFieldBegin(OK_FIELD_DESC);
      oprot.writeBool(struct.ok);
      oprot.writeFieldEnd();
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  static class BatchSubmitResponseTupleSchemeFactory implements SchemeFactory {
    private BatchSubmitResponseTupleSchemeFactory() {
    }

    public BatchSubmitResponseTupleScheme newTupleScheme() {
      return new BatchSubmitResponseTupleScheme();
    }

    @Override
    public BatchSubmitResponseTupleScheme getScheme() {
      return newTupleScheme();
    }
  }

  static class BatchSubmitResponseTupleScheme extends TupleScheme<BatchSubmitResponse> {
    private BatchSubmitResponseTupleScheme() {
    }

    @Override
    public void write(Protocol prot, BatchSubmitResponse struct) throws StructException {
      // The tuple form has no field headers or stop marker, so reader and writer must agree on the
      // exact layout; the cast fails unless the protocol is a TupleProtocol.
      TupleProtocol oprot = (TupleProtocol) prot;
      oprot.writeBool(struct.ok);
    }

    @Override
    public void read(Protocol prot, BatchSubmitResponse struct) throws StructException {
      TupleProtocol iprot = (TupleProtocol) prot;
      // Each tuple read marks ok as assigned, since the value is always carried in this form.
      struct.ok = iprot.readBool();
      struct.setIsSetOk(true);
    }
  }

}
