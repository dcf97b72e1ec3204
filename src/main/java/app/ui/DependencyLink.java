/*
 * Holds a link between two names, parent and child, with a 64-bit call count, and converts it to
 * and from a Protocol stream. Presence of parent and child is their non-nullness, while presence
 * of callCount is bit 0 of isSetBitfield because a primitive long cannot be null. read and write
 * choose a scheme through getScheme. The standard scheme writes tagged fields with ids 1, 2 and 4
 * plus a stop marker, and the tuple scheme writes the three values bare in that order. validate,
 * which needs both strings non-null, runs before each standard write and after each standard read,
 * which also insists on callCount.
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

public class DependencyLink implements SerializableStruct, Serializable, Cloneable, Comparable {
  private static final int DEFAULT_VERSION = 0;

  private static final StructDesc STRUCT_DESC = new StructDesc("DependencyLink");

  /**
   * Wire ids are 1, 2 and 4, with type codes 11 for the strings and 10 for the count, as the
   * reader's checks show; id 3 is not assigned, so a field with id 3 is skipped when read.
   */
  private static final FieldDesc PARENT_FIELD_DESC = new FieldDesc(
    "parent", (byte)11, (short)1);
  private static final FieldDesc CHILD_FIELD_DESC = new FieldDesc(
    "child", (byte)11, (short)2);
  private static final FieldDesc CALL_COUNT_FIELD_DESC = new FieldDesc(
    "callCount", (byte)10, (short)4);

  private static final SchemeFactory STANDARD_SCHEME_FACTORY = new DependencyLinkStandardSchemeFactory();
  private static final SchemeFactory TUPLE_SCHEME_FACTORY = new DependencyLinkTupleSchemeFactory();

  public String parent;
  public String child;
  public long callCount;

  /**
   * Only bit 0 is used, for callCount; the two strings track presence through null instead.
   */
  private byte isSetBitfield = 0;
  public static final Map<DependencyLinkField, FieldMetaData> METADATA_MAP;

  static {
    Map<DependencyLinkField, FieldMetaData> tmpMap = new EnumMap<DependencyLinkField, FieldMetaData>(DependencyLinkField.class);
    tmpMap.put(DependencyLinkField.PARENT, new FieldMetaData("parent", (byte)1,
        new TypeMeta( (byte)11)));
    tmpMap.put(DependencyLinkField.CHILD, new FieldMetaData("child", (byte)1,
        new TypeMeta( (byte)11)));
    tmpMap.put(DependencyLinkField.CALL_COUNT, new FieldMetaData("callCount", (byte)1,
        new TypeMeta( (byte)10)));
    METADATA_MAP = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaData(DependencyLink.class, METADATA_MAP);
  }

  public DependencyLink() {
  }

  /**
   * Only callCount gets a presence bit here; parent and child count as set exactly when the values
   * passed in are non-null.
   */
  public DependencyLink(String parent, String child, long callCount) {
    this();
    this.parent = parent;

    this.child = child;

    this.callCount = callCount;
    setIsSetCallCount(true);
  }

  /**
   * Strings are immutable, so sharing the references still gives an independent copy; the copied
   * bitfield carries callCount's presence over unchanged.
   */
  public DependencyLink(DependencyLink other) {
    isSetBitfield = other.isSetBitfield;
    if (other.isSetParent()) {
      this.parent = other.parent;
    }
    if (other.isSetChild()) {
      this.child = other.child;
    }
    this.callCount = other.callCount;
  }

  public DependencyLink copy() {
    return new DependencyLink(this);
  }

  @Override
  public void clear() {
    // Leaves all three fields unset: null strings, a cleared bit and a zero count.
    this.parent = null;
    this.child = null;
    setIsSetCallCount(false);
    this.callCount = 0;
  }

  public String getParent() {
    return this.parent;
  }

  /**
   * Passing null here unsets parent, since its presence is just non-nullness.
   */
  public DependencyLink setParent(String parent) {
    this.parent = parent;

    return this;
  }

  public void unsetParent() {
    this.parent = null;
  }

  /** Returns true if field parent is set (has been assigned a value) and false otherwise */
  public boolean isSetParent() {
    return this.parent != null;
  }

  /**
   * Only false has an effect, nulling parent; true does nothing because presence follows from
   * holding a non-null value.
   */
  public void setIsSetParent(boolean value) {
    if (!value) {
      this.parent = null;
    }
  }

  public String getChild() {
    return this.child;
  }

  public DependencyLink setChild(String child) {
    this.child = child;

    return this;
  }

  public void unsetChild() {
    this.child = null;
  }

  /** Returns true if field child is set (has been assigned a value) and false otherwise */
  public boolean isSetChild() {
    return this.child != null;
  }

  public void setIsSetChild(boolean value) {
    if (!value) {
      this.child = null;
    }
  }

  public long getCallCount() {
    return this.callCount;
  }

  public DependencyLink setCallCount(long callCount) {
    this.callCount = callCount;

    setIsSetCallCount(true);

    return this;
  }

  /**
   * Clears only the presence bit; callCount keeps its value and still takes part in matches and
   * hashCode.
   */
  public void unsetCallCount() {
    this.isSetBitfield = BitFieldUtil.clearBit(this.isSetBitfield, 0);
  }

  /** Returns true if field callCount is set (has been assigned a value) and false otherwise */
  public boolean isSetCallCount() {
    return BitFieldUtil.isBitSet(this.isSetBitfield, 0);
  }

  public void setIsSetCallCount(boolean value) {
    this.isSetBitfield = BitFieldUtil.setBit(this.isSetBitfield, 0, value);
  }

  @Override
  public boolean isSet(FieldIdEnum field) {
    return isFieldSet((DependencyLinkField)field);
  }

  @Override
  public Object getFieldValue(FieldIdEnum field) {
    return getField((DependencyLinkField)field);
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
    if (that instanceof DependencyLink) {
      return matches((DependencyLink)that);
    }
    return false;
  }

  /**
   * Each string is compared for presence first and then with equals, so two nulls match and null
   * against a value does not. callCount is treated as always present, so its value is compared
   * whatever its presence bit says.
   */
  public boolean matches(DependencyLink that) {
    if (that == null) {
      return false;
    }
    if (this == that) {
      return true;
    }

    boolean this_present_parent = this.isSetParent();
    boolean that_present_parent = that.isSetParent();
    if (this_present_parent || that_present_parent) {
      if (!(this_present_parent && that_present_parent)) {
        return false;
      }
      if (!this.parent.equals(that.parent)) {
        return false;
      }
    }

    boolean this_present_child = this.isSetChild();
    boolean that_present_child = that.isSetChild();
    if (this_present_child || that_present_child) {
      if (!(this_present_child && that_present_child)) {
        return false;
      }
      if (!this.child.equals(that.child)) {
        return false;
      }
    }

    boolean this_present_callCount = true;
    boolean that_present_callCount = true;
    if (this_present_callCount || that_present_callCount) {
      if (!(this_present_callCount && that_present_callCount)) {
        return false;
      }
      if (this.callCount != that.callCount) {
        return false;
      }
    }

    return true;
  }

  @Override
  public int hashCode() {
    int hash = 1;

    // Each string adds a presence marker and, when set, its own hash. Example with parent null: 1
    // * 8191 + 524287 = 532478, with no further term for parent.
    hash = hash * 8191 + ((isSetParent()) ? 131071 : 524287);
    if (isSetParent()) {
      hash = hash * 8191 + parent.hashCode();
    }

    hash = hash * 8191 + ((isSetChild()) ? 131071 : 524287);
    if (isSetChild()) {
      hash = hash * 8191 + child.hashCode();
    }

    // callCount is mixed in regardless of its presence bit, matching how matches treats it.
    hash = hash * 8191 + CompareUtil.hashLong(callCount);

    return hash;
  }

  @Override
  public int compareTo(Object other) {
    return compareWith((DependencyLink)other);
  }

  /**
   * Orders by class name when the classes differ, then field by field as parent, child, callCount.
   * Within each field an unset value sorts before a set one, values are compared only when both
   * are set, and the first nonzero step decides.
   */
  public int compareWith(DependencyLink other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Example: this with parent null against other with parent "a" compares false with true,
    // giving a negative result before child is looked at.
    lastComparison = Boolean.valueOf(isSetParent()).compareTo(other.isSetParent());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetParent()) {
      lastComparison = CompareUtil.compareString(this.parent, other.parent);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetChild()).compareTo(other.isSetChild());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetChild()) {
      lastComparison = CompareUtil.compareString(this.child, other.child);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetCallCount()).compareTo(other.isSetCallCount());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetCallCount()) {
      lastComparison = CompareUtil.compareLong(this.callCount, other.callCount);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  public DependencyLinkField findByThriftId(int fieldId) {
    return DependencyLinkField.findByThriftId(fieldId);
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
   * Returns null for an unset string, and a boxed Long for callCount even when its bit is clear.
   */
  public Object getField(DependencyLinkField field) {
    switch (field) {
    case PARENT:
      return getParent();

    case CHILD:
      return getChild();

    case CALL_COUNT:
      return Long.valueOf(getCallCount());

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isFieldSet(DependencyLinkField field) {
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case PARENT:
      return isSetParent();
    case CHILD:
      return isSetChild();
    case CALL_COUNT:
      return isSetCallCount();
    }
    throw new IllegalStateException();
  }

  /**
   * A null value unsets the field; otherwise the value must be a String for the name fields or a
   * Long for CALL_COUNT, or the cast throws ClassCastException.
   */
  public void setField(DependencyLinkField field, Object value) {
    switch (field) {
      case PARENT:
      if (value == null) {
        unsetParent();
      } else {
        setParent((String)value);
      }
      break;

      case CHILD:
      if (value == null) {
        unsetChild();
      } else {
        setChild((String)value);
      }
      break;

      case CALL_COUNT:
      if (value == null) {
        unsetCallCount();
      } else {
        setCallCount( ((Long)value).longValue());
      }
      break;

    }
  }

  @Override
  public void setFieldValue(FieldIdEnum field, Object value) {
    setField((DependencyLinkField)field, value);
  }

  /**
   * Only the two strings are checked here; the presence of callCount is checked by the standard
   * reader before it calls this.
   */
  public void validate() throws StructException {
    if (parent == null) {
      throw new RequiredFieldException("Required field 'parent' was not present! Struct: " + toString());
    }
    if (child == null) {
      throw new RequiredFieldException("Required field 'child' was not present! Struct: " + toString());
    }
  }

  /**
   * The standard scheme is used only when the protocol reports StandardScheme; any other answer
   * selects the tuple scheme.
   */
  private static <S extends Scheme> S getScheme(Protocol proto) {
    return (StandardScheme.class.equals(proto.getSchemeType()) ? STANDARD_SCHEME_FACTORY : TUPLE_SCHEME_FACTORY).getScheme();
  }

  /**
   * Java serialization is routed through write over a BinaryProtocol, and StructException is
   * wrapped because writeObject may only throw IOException.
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
      // Field initializers do not run during Java deserialization, so the callCount bit is cleared
      // explicitly before read sets it.
      this.isSetBitfield = 0;
      read(new BinaryProtocol(new StreamTransport(in)));
    } catch (StructException te) {
      throw new IOException(te);
    }
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("DependencyLink(");
    // first is set to false before each separator check, so a comma and space always follow parent
    // and child. A sample result is DependencyLink(parent:a, child:b, callCount:3), with null
    // printed for a missing string.
    boolean first = true;

    sb.append("parent:");
    if (this.parent == null) {
      sb.append("null");
    } else {
      sb.append(this.parent);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("child:");
    if (this.child == null) {
      sb.append("null");
    } else {
      sb.append(this.child);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("callCount:");
    sb.append(this.callCount);
    sb.append(")");
    return sb.toString();
  }

  @Override
  public SerializableStruct deepCopy() {
    return copy();
  }
  /**
   * Maps wire ids 1, 2 and 4 and the names parent, child and callCount to their constants.
   */
  public enum DependencyLinkField implements FieldIdEnum {
    PARENT((short)1, "parent"),
    CHILD((short)2, "child"),
    CALL_COUNT((short)4, "callCount");
    private static final Map<String, DependencyLinkField> BY_NAME = new HashMap<String, DependencyLinkField>();

    static {
      for (DependencyLinkField field : EnumSet.allOf(DependencyLinkField.class)) {
        BY_NAME.put(field.getFieldName(), field);
      }
    }

    /**
     * Any id outside 1, 2 and 4, including 3, returns null.
     */
    public static DependencyLinkField findByThriftId(int fieldId) {
      switch(fieldId) {
        case 1:
        return PARENT;
        case 2:
        return CHILD;
        case 4:
        return CALL_COUNT;
        default:
        return null;
      }
    }

    public static DependencyLinkField findByThriftIdOrThrow(int fieldId) {
      DependencyLinkField fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Lookup uses the wire name such as callCount, not the constant name CALL_COUNT; unknown names
     * give null.
     */
    public static DependencyLinkField findByName(String name) {
      return BY_NAME.get(name);
    }

    private final short thriftId;
    private final String fieldName;

    DependencyLinkField(short thriftId, String fieldName) {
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

  static class DependencyLinkStandardSchemeFactory implements SchemeFactory {
    private DependencyLinkStandardSchemeFactory() {
    }

    public DependencyLinkStandardScheme newStandardScheme() {
      return new DependencyLinkStandardScheme();
    }

    @Override
    public DependencyLinkStandardScheme getScheme() {
      return newStandardScheme();
    }
  }

  static class DependencyLinkStandardScheme extends StandardScheme<DependencyLink> {
    private DependencyLinkStandardScheme() {
    }

    @Override
    public void read(Protocol iprot, DependencyLink struct) throws StructException {
      iprot.readStructBegin();
      // Reads headers until the stop marker. A known id with the matching type code is stored; an
      // unknown id or a type mismatch is skipped, leaving that field as it was before the read.
      while (true) {
        FieldDesc schemeField = iprot.readFieldBegin();
        // field type 0 marks the end of the struct
        if (schemeField.type == 0) {
          break;
        }
        switch (schemeField.id) {
          case 1:
          // string
          if (schemeField.type == 11) {
            struct.parent = iprot.readString();
            // This call does nothing for true; parent's presence follows from the value just
            // assigned.
            struct.setIsSetParent(true);
          } else {
            SkipUtil.skip(iprot, schemeField.type);
          }
          break;
          case 2:
          // string
          if (schemeField.type == 11) {
            struct.child = iprot.readString();
            struct.setIsSetChild(true);
          } else {
            SkipUtil.skip(iprot, schemeField.type);
          }
          break;
          case 4:
          // 64-bit integer
          if (schemeField.type == 10) {
            struct.callCount = iprot.readI64();
            struct.setIsSetCallCount(true);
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

      // Only callCount is checked here because validate, called next, covers the two strings; so a
      // missing callCount is reported before a missing name.
      if (!struct.isSetCallCount()) {
        throw new RequiredFieldException("Required field 'callCount' was not found in serialized data! Struct: " + struct.toString());
      }

      struct.validate();
    }

    @Override
    public void write(Protocol oprot, DependencyLink struct) throws StructException {
      // After validate passes, both strings are non-null, so both tagged string fields below get
      // written.
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (struct.parent != null) {
        oprot.writeFieldBegin(PARENT_FIELD_DESC);
        oprot.writeString(struct.parent);
        oprot.writeFieldEnd();
      }
      if (struct.child != null) {
        oprot.writeFieldBegin(CHILD_FIELD_DESC);
        oprot.writeString(struct.child);
        oprot.writeFieldEnd();
      }
      // callCount is written whether or not its presence bit is set.
      oprot.writeFieldBegin(CALL_COUNT_FIELD_DESC);
      oprot.writeI64(struct.callCount);
      oprot.writeFieldEnd();
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  static class DependencyLinkTupleSchemeFactory implements SchemeFactory {
    private DependencyLinkTupleSchemeFactory() {
    }

    public DependencyLinkTupleScheme newTupleScheme() {
      return new DependencyLinkTupleScheme();
    }

    @Override
    public DependencyLinkTupleScheme getScheme() {
      return newTupleScheme();
    }
  }

  static class DependencyLinkTupleScheme extends TupleScheme<DependencyLink> {
    private DependencyLinkTupleScheme() {
    }

    @Override
    public void write(Protocol prot, DependencyLink struct) throws StructException {
      // Fields go out bare in the order parent, child, callCount with no headers or stop marker,
      // and the read below must take them in that same order.
      TupleProtocol oprot = (TupleProtocol) prot;
      oprot.writeString(struct.parent);
      oprot.writeString(struct.child);
      oprot.writeI64(struct.callCount);
    }

    @Override
    public void read(Protocol prot, DependencyLink struct) throws StructException {
      // All three fields come out marked present; callCount's bit is set explicitly, while the
      // string setIsSet calls change nothing for a true argument.
      TupleProtocol iprot = (TupleProtocol) prot;
      struct.parent = iprot.readString();
      struct.setIsSetParent(true);
      struct.child = iprot.readString();
      struct.setIsSetChild(true);
      struct.callCount = iprot.readI64();
      struct.setIsSetCallCount(true);
    }
  }

}
