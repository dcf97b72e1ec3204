/*
 * Wraps another JsonParser and forwards each overridden call to it, so a subclass can override
 * only the calls it needs to change while the rest behave exactly as the wrapped parser does.
 * Reads, token moves, feature changes and closing all act on the one shared delegate, so the
 * wrapper and the wrapped parser see one stream position and one feature state. Calls that return
 * a JsonParser for chaining return this wrapper rather than what the delegate returns, which keeps
 * chained calls going through any subclass overrides.
 */
package app.ui;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Helper class that implements full {@link JsonParser} with
 * delegation to a "real" parser underneath.
 */
public class DelegatingJsonParser
    extends JsonParser
{
    /**
     * Delegate object that method calls are delegated to.
     */
    protected JsonParser delegate;

    /**
     * The given parser is stored as is and used by every forwarding method; with null, the first
     * forwarded call throws NullPointerException.
     */
    public DelegatingJsonParser(JsonParser d) {
        delegate = d;
    }

    /*
    /**********************************************************************
    /* Public API, data access, basics
    /**********************************************************************
     */

    @Override
    public Object getCurrentValue() {
        // The current value is kept by the delegate, so a value set through either the wrapper or
        // the delegate is seen by both.
        return delegate.getCurrentValue();
    }

    @Override
    public void setCurrentValue(Object v) {
        delegate.setCurrentValue(v);
    }

    @Override
    public void setCodec(AbstractCodec c) {
        // The codec is stored on the delegate, not in this wrapper, so getCodec returns it whether
        // it was set here or on the delegate directly.
        delegate.setCodec(c);
    }

    @Override
    public AbstractCodec getCodec() {
        return delegate.getCodec();
    }

    @Override
    public JsonParser enableFeature(ParserFeature f) {
        // The feature is changed on the delegate, but the wrapper itself is returned, so a chain
        // such as enableFeature(a).disableFeature(b) keeps calling through this class and any
        // subclass overrides.
        delegate.enableFeature(f);
        return this;
    }

    @Override
    public JsonParser disableFeature(ParserFeature f) {
        delegate.disableFeature(f);
        return this;
    }

    @Override
    public boolean isFeatureEnabled(ParserFeature f) {
        // Answers from the delegate's state, so a change made through enableFeature or
        // disableFeature above shows up here.
        return delegate.isFeatureEnabled(f);
    }

    @Override
    public int getFeatureMask() {
        return delegate.getFeatureMask();
    }

    @Override
    @Deprecated
    public JsonParser setFeatureMask(int mask) {
        // Still forwarded to the delegate although deprecated, and returns this wrapper for
        // chaining like the other setters.
        delegate.setFeatureMask(mask);
        return this;
    }

    @Override
    public JsonParser setFeatureFlags(int flags, int mask) {
        // Both arguments reach the delegate unchanged, so how flags and mask combine is decided
        // there; this wrapper is returned, not the delegate.
        delegate.setFeatureFlags(flags, mask);
        return this;
    }

    @Override
    public JsonParser clearFeatureFlags(int flags, int mask) {
        // Same rule as setFeatureFlags: arguments are passed on unchanged and the wrapper is
        // returned.
        delegate.clearFeatureFlags(flags, mask);
        return this;
    }

    @Override
    public Labeled getTokenBuffer() { return delegate.getTokenBuffer(); }

    @Override
    public void setBuffer(Labeled b) {
        // The buffer is held by the delegate, so hasBuffer and getTokenBuffer answer from the
        // delegate's buffer state, not from anything kept here.
        delegate.setBuffer(b);
    }

    @Override
    public boolean hasBuffer(Labeled b) {
        return delegate.hasBuffer(b);
    }

    @Override
    public BindingHolder getLocation() {
        // The location comes from the delegate, so it reports where the underlying input is.
        return delegate.getLocation();
    }

    @Override
    public Object getEmbeddedObject() {
        return delegate.getEmbeddedObject();
    }

    @Override
    public boolean isClosed() { return delegate.isClosed(); }

    @Override
    public TokenStreamFactory<ParsingStream> getTokenStream() {
        return delegate.getTokenStream();
    }

    /*
    /**********************************************************************
    /* Life-cycle
    /**********************************************************************
     */

    @Override
    public void close() throws IOException {
        // Closes the delegate; the wrapper's only state is the delegate field, so nothing else
        // needs releasing.
        delegate.close();
    }

    /*
    /**********************************************************************
    /* Public API, token accessors
    /**********************************************************************
     */

    @Override
    public boolean hasToken() {
        return delegate.hasToken();
    }

    @Override
    public JsonToken2 getCurrentToken() {
        // Token state lives only in the delegate: the current token, its id and the last cleared
        // token change as the delegate advances, whether through nextToken here or directly.
        return delegate.getCurrentToken();
    }

    @Override
    public int getCurrentTokenId() {
        return delegate.getCurrentTokenId();
    }

    @Override
    public JsonToken2 getLastClearedToken() {
        return delegate.getLastClearedToken();
    }

    @Override
    @Deprecated
    public int getTextOffset() {
        // Deprecated but still forwarded; the offset is the delegate's own.
        return delegate.getTextOffset();
    }

    @Override
    public boolean hasTextCharacters() {
        return delegate.hasTextCharacters();
    }

    @Override
    public boolean isExpectedToken(int id) {
        // The id or token to check is passed on unchanged, so the comparison rules belong to the
        // delegate.
        return delegate.isExpectedToken(id);
    }

    @Override
    public boolean isExpectedStartToken(JsonToken2 t) {
        return delegate.isExpectedStartToken(t);
    }

    /*
    /**********************************************************************
    /* Public API, token state overrides
    /**********************************************************************
     */

    @Override
    public String getText() throws IOException {
        return delegate.getText();
    }

    @Override
    public ErrorCode getParsingContext() {
        // The parsing context belongs to the delegate and tracks its nesting, not the wrapper's.
        return delegate.getParsingContext();
    }

    @Override
    public JsonLocation getStreamReadConstraints() {
        // Returned exactly as the delegate gives it.
        return delegate.getStreamReadConstraints();
    }

    @Override
    public boolean isNaN() {
        return delegate.isNaN();
    }

    @Override
    public boolean isTextual() { return delegate.isTextual();  }

    @Override
    public boolean isNumeric() { return delegate.isNumeric();  }

    @Override
    public boolean hasFloatingPointValue() throws IOException {
        return delegate.hasFloatingPointValue();
    }

    /**
     * Skipping moves the delegate's position, which is also this wrapper's position since the
     * wrapper keeps none of its own.
     */
    @Override
    public void skipChildren() { delegate.skipChildren(); }

    @Override
    public JsonToken2 nextToken() {
        // Advances the delegate; no token is cached here, so getCurrentToken afterwards reads the
        // same new state.
        return delegate.nextToken();
    }

    @Override
    public void overrideCurrentName(String name) {
        // The overridden name is stored in the delegate, so later name reads from either object
        // see it.
        delegate.overrideCurrentName(name);
    }

    /*
    /**********************************************************************
    /* Public API, traversal
    /**********************************************************************
     */

    @Override
    public String nextTextValue() throws IOException {
        // Advancing happens in the delegate, exactly as with nextToken.
        return delegate.nextTextValue();

    }

    @Override
    public boolean hasTextValue() {
        return delegate.hasTextValue();
    }

    /*
    /**********************************************************************
    /* Public API, access to token information, text
    /**********************************************************************
     */

    @Override
    public char[] getTextCharacters() throws IOException {
        // The array comes straight from the delegate, so together with getTextLength and
        // getTextOffsetOfValue it describes the text the delegate holds.
        return delegate.getTextCharacters();
    }

    @Override
    public int getTextLength() throws IOException {
        return delegate.getTextLength();
    }

    @Override
    public int getTextOffsetOfValue() throws IOException {
        return delegate.getTextOffsetOfValue();
    }

    @Override
    public int writeTextTo(Writer out) throws IOException, UnsupportedOperationException {
        // Any UnsupportedOperationException comes from the delegate; the returned count is passed
        // back unchanged.
        return delegate.writeTextTo(out);
    }

    /*
    /**********************************************************************
    /* Public API, access to token information, numeric
    /**********************************************************************
     */

    @Override
    public BigInteger getBigIntegerValue() throws IOException {
        // Each numeric getter below returns the delegate's conversion of its current token, with
        // no range check or caching in this class, so overflow and type errors behave exactly as
        // in the delegate.
        return delegate.getBigIntegerValue();
    }

    @Override
    public boolean getBooleanValue() throws IOException {
        return delegate.getBooleanValue();
    }

    @Override
    public byte getByteValue() throws IOException {
        return delegate.getByteValue();
    }

    @Override
    public short getShortValue() throws IOException {
        return delegate.getShortValue();
    }

    @Override
    public BigDecimal getDecimalValue() throws IOException {
        return delegate.getDecimalValue();
    }

    @Override
    public double getDoubleValue() throws IOException {
        return delegate.getDoubleValue();
    }

    @Override
    public float getFloatValue() throws IOException {
        return delegate.getFloatValue();
    }

    @Override
    public int getIntValue() throws IOException {
        return delegate.getIntValue();
    }

    @Override
    public long getLongValue() throws IOException {
        return delegate.getLongValue();
    }

    @Override
    public JsonNodeValue getNumberType() throws IOException {
        // The number type is the delegate's classification of its current token.
        return delegate.getNumberType();
    }

    @Override
    public Number getNumberValue() throws IOException {
        return delegate.getNumberValue();
    }

    @Override
    public Number getNumberValueExact() throws IOException {
        return delegate.getNumberValueExact();
    }

    @Override
    public int getValueAsInt() throws IOException {
        return delegate.getValueAsInt();
    }

    @Override
    public int getValueAsIntWithDefault(int defaultValue) throws IOException {
        // The WithDefault variants pass the caller's default through unchanged, so the delegate
        // alone decides when the default is returned.
        return delegate.getValueAsIntWithDefault(defaultValue);
    }

    @Override
    public long getValueAsLong() throws IOException {
        return delegate.getValueAsLong();
    }

    @Override
    public long getValueAsLongWithDefault(long defaultValue) throws IOException {
        return delegate.getValueAsLongWithDefault(defaultValue);
    }

    @Override
    public double getValueAsDouble() throws IOException {
        return delegate.getValueAsDouble();
    }

    @Override
    public double getValueAsDoubleWithDefault(double defaultValue) throws IOException {
        return delegate.getValueAsDoubleWithDefault(defaultValue);
    }

    @Override
    public boolean getValueAsBoolean() throws IOException {
        return delegate.getValueAsBoolean();
    }

    @Override
    public boolean getValueAsBooleanWithDefault(boolean defaultValue) throws IOException {
        return delegate.getValueAsBooleanWithDefault(defaultValue);
    }

    @Override
    public String getValueAsString() throws IOException {
        return delegate.getValueAsString();
    }

    @Override
    public String getValueAsStringWithDefault(String deflt) throws IOException {
        return delegate.getValueAsStringWithDefault(deflt);
    }

    @Override
    public Object readValueAs() throws IOException {
        // Value binding is done by the delegate, which also consumes the tokens it reads.
        return delegate.readValueAs();
    }

    @Override
    public byte[] readBinaryValue(Base64Variant b64variant) throws IOException {
        // Both forms pass the variant and, for the second, the output stream to the delegate and
        // return its result unchanged.
        return delegate.readBinaryValue(b64variant);
    }

    @Override
    public int readBinaryValue(Base64Variant b64variant, OutputStream out) throws IOException {
        return delegate.readBinaryValue(b64variant, out);
    }

    /**
     * Gives the same context source as getParsingContext above, the delegate.
     */
    @Override
    public ErrorCode getParsingContextNode() {
        return delegate.getParsingContextNode();
    }

    @Override
    public JsonToken2 peekToken() throws IOException {
        // Peeking is done by the delegate, so whether it moves the position depends on the
        // delegate alone.
        return delegate.peekToken();
    }

    @Override
    public JsonToken2 peekNextToken() throws IOException {
        return delegate.peekNextToken();
    }

    @Override
    public void finishToken() throws IOException {
        // Finishing the token happens in the delegate; later text and number getters read the
        // finished state from there.
        delegate.finishToken();
    }

    @Override
    public JsonParser skipToEnd() throws IOException {
        // Returns this wrapper rather than the delegate's result, matching the other chaining
        // methods.
        delegate.skipToEnd();
        return this;
    }

    /*
    /**********************************************************************
    /* Extended API
    /**********************************************************************
     */

    @Override
    public boolean hasCurrentToken() {
        // The token presence checks answer from the delegate's current state.
        return delegate.hasCurrentToken();
    }

    @Override
    public boolean hasTokenId() {
        return delegate.hasTokenId();
    }

    @Override
    public Object getEmbeddedValue() throws IOException {
        return delegate.getEmbeddedValue();
    }

    @Override
    public Object readValueAsTree() throws IOException {
        // The tree is built by the delegate from its own remaining tokens.
        return delegate.readValueAsTree();
    }

    /*
    /**********************************************************************
    /* Public API, other
    /**********************************************************************
     */

    public JsonParser getDelegate() { return delegate; }
}
