package com.zalrotix.softpos;

import com.zalrotix.utils.tlv.TlvTag;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Holds the configuration of a Tag.
 *
 * <p>Holds the name and a list of parsers to translate the tag value as
 * as something more than a raw hex string, whenever it is possible.</p>
 *
 * <p>The configuration for a given tag may hold several instances, to handle
 * potential collisions on tag values. After parsing, if one would like to
 * choose the proper configuration for a tag at a given place, then, they
 * can use the `lookup` to choose one with correct tag value and kernel (if
 * not, a common one or the first one will be returned)</p>
 */
public final class TagConfig {

    public enum Kind {
        /** Normal TLV containing a 'simple' value (hex displayed). */
        TlvTag,
        /** Constructed TLV which contains a list of TLVs */
        TlvContainer
    }

    // -- constructors to create TagConfig --

    /**
     * Create a configuration for a tag.
     *
     * @param tag The tag.
     * @param label The tag name.
     * @param group The group to place the tag in. This may be the empty string.
     * @param kernel The kernel the configuration is for, or null for all kernels.
     */
    public TagConfig(
            TlvTag tag,
            String label,
            String group,
            Byte kernel) {
        // This constructor keeps the field defaults: kind TlvTag, no parsers, displaySize false,
        // displayTag true.
        this.tag = tag;
        this.label = label;
        this.group = group;
        this.kernel = kernel;
    }

    /**
     * Same as constructor {@link #TagConfig(TlvTag, String, String, Byte)}
     * but with some display settings handled by the config reader.
     *
     * @param displaySize Whether the size of the value is displayed.
     * @param displayTag Set to false to avoid the Tag hex encoding to
     * be displayed.
     */
    public TagConfig(
            TlvTag tag,
            String label,
            String group,
            Byte kernel,
            boolean displaySize,
            boolean displayTag) {

        this(tag, label, group, kernel);
        this.displaySize = displaySize;
        this.displayTag = displayTag;
    }

    /**
     * Create a default configuration.
     *
     * <p>This is used to have default configuration for the handled tags.</p>
     *
     * <p>This configuration provides the TlvTag but not the label.</p>
     *
     * @param tag The id
     *
     * @return The default implementation.
     */
    public static TagConfig create(TlvTag tag) {
        // The empty label and group and the null kernel make this config apply to all kernels.
        TagConfig defaultTag = new TagConfig(tag, "", "", null);

        // Constructed tags get no parser because their value is a list of TLVs. Primitive tags get
        // a hex parser so there is always one to apply.
        if (tag.isConstructed()) {
            defaultTag.setKind(Kind.TlvContainer);
        } else {
            defaultTag.addParser(new HexParser());
        }

        return defaultTag;
    }

    /**
     *
     * @param tagId The tag number.
     * @param kernel The kernel - if non null, the container must have a matching
     * kernel or be common.
     */
    public static TagConfig lookup(Map<TlvTag, List<TagConfig>> tagsConfigs,
            TlvTag tagId, Byte kernel) {

        // A tag absent from the map gets a fresh default config on each call, not a shared one.
        List<TagConfig> container = tagsConfigs.get(tagId);
        if (container == null) {
            return create(tagId);
        }

        TagConfig commonConfig = null;
        TagConfig exactMatch = null;

        // If several configs share the requested kernel, or several are common, the last one in
        // list order wins. readTags rejects both cases.
        for (TagConfig tagConfig : container) {
            if (tagConfig.getKernel() == null) {
                commonConfig = tagConfig;
            } else if (kernel != null && tagConfig.getKernel().equals(kernel)) {
                exactMatch = tagConfig;
            }
        }

        // We got a better configuration - if it exists
        if (exactMatch != null) {
            return exactMatch;
        }

        // Else return a common configuration if we got one
        if (commonConfig != null) {
            return commonConfig;
        }

        // Else return the first defined configuration
        return container.get(0);
    }

    /**
     * getParsers hands out this list itself, so changes made through it affect this config.
     */
    private List<DataParser> parsers = new LinkedList<>();
    private String group = "";
    private TlvTag tag;
    private String label = "";
    private String description = null;
    private TagConfig.Kind kind = Kind.TlvTag;
    private boolean displaySize = false;
    private boolean displayTag = true;
    private Byte kernel;

    public List<DataParser> getParsers() {
        return parsers;
    }

    public void addParser(DataParser o) {
        parsers.add(o);
    }

    public void setKind(Kind kind) {
        this.kind = kind;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Check whether the tag configuration matches the kernel.
     *
     * <p>If our tag does not have a 'kernel' attribute
     * or the kernel is valid, then return 'true'. Else return 'false'</p>
     *
     * @return false if our kernel is defined and does not match;
     */
    public boolean matchesKernel(byte kernelId) {
        // Unboxed compare. A config with a null kernel matches every kernelId.
        return kernel == null || kernel.byteValue() == kernelId;
    }

    public String getGroup() {
        return group;
    }

    public String getDescription() {
        return description;
    }

    public boolean isDisplaySize() {
        return displaySize;
    }

    public Kind getKind() {
        return kind;
    }

    public boolean isContainer() {
        return kind == Kind.TlvContainer;
    }

    public boolean isDisplayTag() {
        return displayTag;
    }

    public String getTagHex() {
        return tag.toHexString();
    }
    public TlvTag getTag() {
        return tag;
    }

    public Byte getKernel() {
        return kernel;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return String.format("TagConfig(tag=%s, label=%s, group=%s, kernel=%s)",
                tag, label, group, kernel);
    }
}
