/*
 * Declares the abstract codec contract that concrete codecs fill in: reading parser input into
 * trees or typed values, iterating over a stream of values, converting a tree node to a class,
 * turning a tree back into a parser, and writing values and trees through a JsonWriter. The only
 * concrete code is the pair of root accessors, which delegate to each other.
 */
package app.ui;

import java.io.IOException;
import java.util.Iterator;

public abstract class AbstractCodec extends BaseCodec implements HasBinding {
    @Override
    public abstract JsonBuilder getMissingNode();

    @Override
    public abstract JsonBuilder getNullNode();

    /**
     * Converts an already-built tree node rather than reading from a parser, so no IOException is
     * declared, only BaseException.
     */
    public abstract <T> T convertValue(JsonBuilder treeNode, Class<T> cls) throws BaseException;

    /**
     * The three iterate methods differ only in how the element type is given: a Class, a
     * TypeDescriptor, or a TypeToken.
     */
    public abstract <T> Iterator<T> iterateAs(JsonParser parser, Class<T> cls) throws IOException;

    public abstract <T> Iterator<T> iterateWith(JsonParser parser, TypeDescriptor jacksonTypeBase) throws IOException;

    public abstract <T> Iterator<T> iterateWithRef(JsonParser parser, TypeToken<T> jacksonTypeRef) throws IOException;

    @Override
    public abstract <T extends JsonBuilder> T readTree(JsonParser parser) throws IOException;

    public abstract <T> T readValue(JsonParser parser, Class<T> cls) throws IOException;

    public abstract <T> T readWith(JsonParser parser, TypeDescriptor jacksonTypeBase) throws IOException;

    public abstract <T> T readWithRef(JsonParser parser, TypeToken<T> jacksonTypeRef) throws IOException;

    @Override
    public abstract JsonParser toParser(JsonBuilder treeNode);

    @Override
    public abstract void writeTree(JsonWriter jsonGenerator, JsonBuilder treeNode) throws IOException;

    public abstract void writeValue(JsonWriter generator, Object value) throws IOException;

    @Override
    public abstract CodecInfo getCodecInfo();

    /**
     * getLegacyRoot and getRoot each call the other, so a subclass must override at least one of
     * them; otherwise either call recurses until the stack overflows.
     */
    @Deprecated
    public FeatureSet getLegacyRoot() {
        return getRoot();
    }

    public FeatureSet getRoot() {
        return getLegacyRoot();
    }

    /**
     * Protected, so only subclasses can create instances.
     */
    protected AbstractCodec() {
    }
}
