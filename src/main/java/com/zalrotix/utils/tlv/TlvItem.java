package com.zalrotix.utils.tlv;

import com.zalrotix.utils.common.StringUtils;
import com.google.common.primitives.UnsignedBytes;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Represents single item in TLV structure.
 */
public final class TlvItem implements Serializable {

    /**
     * The item holds its own list of children. The tag and value array are stored as given.
     */
    private final LinkedList<TlvItem> children = new LinkedList<>();
    private final TlvLength length;

    private final TlvTag tag;

    private final byte[] value;

    /**
     * Orders by tag bytes, compared unsigned and lexicographically. For example, 5A sorts before
     * 9F, and 9F sorts before 9F 02 because a prefix sorts first.
     */
    public static final Comparator<? super TlvItem> COMPARATOR =
            (Comparator<TlvItem>) (o1, o2) -> compareByTag(o1, o2);

    private static int compareByTag(TlvItem o1, TlvItem o2) {
        return UnsignedBytes.lexicographicalComparator().compare(o1.getTag().getBytes(), o2.getTag().getBytes());
    }

    /**
     * Constructor.
     *
     * @param tlvTag    Parsed TLV tag.
     * @param tlvLength Parsed TLV length.
     * @param rawValue  Value in raw form.
     */
    public TlvItem(final TlvTag tlvTag, final TlvLength tlvLength, final byte[] rawValue) {
        // Stores the array reference itself. getValue returns that same array, so a change made
        // through either side shows through.
        tag = tlvTag;
        length = tlvLength;
        value = rawValue;
    }

    /**
     * Constructor for multi TLV.
     *
     * @param tlvTag    Parsed TLV tag.
     * @param tlvLength Parsed TLV length.
     * @param rawValue  Value in raw form.
     * @param tlvSubs   Subelements as list of TLV objects.
     */
    public TlvItem(final TlvTag tlvTag, final TlvLength tlvLength, final byte[] rawValue, final List<TlvItem> tlvSubs) {
        this(tlvTag, tlvLength, rawValue);

        // Children are copied in the given order. Later changes to tlvSubs do not affect this
        // item.
        children.addAll(tlvSubs);
    }

    /**
     * This overloads Object.equals rather than overriding it, so it is chosen only when the
     * argument's static type is TlvItem, and hashCode stays identity-based. Child order is
     * ignored, and no tags are ignored.
     */
    public boolean equals(TlvItem item) {
        TlvItemComparator comparator = new TlvItemComparator();
        return comparator.areEqual(this, item);
    }


    /**
     * Returns TLV item sub-elements.
     *
     * @return children Unmodifiable list of the direct sub-elements.
     */
    public final List<TlvItem> getChildren() {
        // A read-only view over the internal list, not a copy.
        return Collections.unmodifiableList(children);
    }

    /**
     * Returns the Length part of the complete TLV object.
     *
     * @return length The parsed Length (L).
     */
    public final TlvLength getLength() {
        return length;
    }

    /**
     * Returns the Tag part of the complete TLV object.
     *
     * @return tag The parsed Tag (T).
     */
    public final TlvTag getTag() {
        return tag;
    }

    /**
     * Return raw value of this TLV object.
     *
     * @return value Raw array of bytes.
     */
    public final byte[] getValue() {
        return value;
    }

    /**
     * Returns this TLV value as uppercase hexadecimal string.
     *
     * @return Hexadecimal string representation of this TLV value.
     */
    public final String getValueHex() {
        return StringUtils.convertBytesToHex(value);
    }

    /**
     * Returns this TLV value as uppercase hexadecimal string with separator between bytes.
     *
     * @param separator String separating the bytes in the hexadecimal representation.
     * @return Hexadecimal string representation of this TLV value.
     */
    public final String getValueHex(String separator) {
        return StringUtils.convertBytesToHex(value, separator);
    }

    @Override
    public final String toString() {
        // For constructed items, the value printed is the raw encoded content of all children.
        return String.format("TlvItem(tag=%s, value=%s)", tag.toString(), getValueHex());
    }
}
