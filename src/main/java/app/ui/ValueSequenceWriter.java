/*
 * Writes values one at a time through a JsonWriter, optionally inside one root array that
 * startArray opens and close ends. Each value is serialized by the settings' root serializer when
 * there is one. Otherwise a serializer is looked up by runtime class or declared type in
 * serializerCache, and the field is replaced by the updated cache on each miss. Two config flags,
 * read once at construction, decide whether the generator is flushed after every value and whether
 * Closeable values are closed after they are written. close acts only once and closes the
 * generator when doClose was set.
 */
package app.ui;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.util.Collection;

public class ValueSequenceWriter
  implements HasBinding, Closeable, Flushable
{
  protected final ValueProvider serializerProvider;
  
  protected final JsonWriter generator;
  
  protected final boolean closeGenerator;
  
  /**
   * When non-null, write uses this serializer for every value without a lookup; writeWithType
   * never uses it.
   */
  protected final ValueSerializer<Object> rootSerializer;
  
  /**
   * When non-null, each looked-up serializer is paired with it in a SerializerBinding before being
   * cached.
   */
  protected final TypeSerializer typeSerializer;
  
  protected final SerializationConfig config;
  
  protected final boolean flushAfterWrite;
  
  protected final boolean closeCloseable;
  
  /**
   * True only from startArray(true) until close writes the matching end-array token.
   */
  protected boolean rootOpen;
  
  protected boolean closed;
  
  /**
   * Not final, because each cache miss replaces it with the cache returned by the lookup, so later
   * values of the same type are found by findCached.
   */
  protected SerializerLookup serializerCache;
  
  /**
   * The two feature flags are read here only, so their values are fixed for the life of this
   * writer.
   */
  public ValueSequenceWriter(ValueProvider sp, JsonWriter gen, boolean doClose, ConfigBuilder.WriterSettings settings)
    throws IOException
  {
    this.serializerProvider = sp;
    this.generator = gen;
    this.closeGenerator = doClose;
    this.rootSerializer = settings.getValueSerializer();
    this.typeSerializer = settings.getTypeSerializer();
    this.config = sp.getConfig();
    this.flushAfterWrite = this.config.isEnabled(FeatureFlag2.FLUSH_AFTER_WRITE_VALUE);
    this.closeCloseable = this.config.isEnabled(FeatureFlag2.CLOSE_CLOSEABLE);
    this.serializerCache = SerializerLookup.createCache();
  }
  
  /**
   * Must be called before the first write to wrap the values in an array; with writeStart false
   * the values form a bare sequence and close writes no end token.
   */
  public ValueSequenceWriter startArray(boolean writeStart)
    throws IOException
  {
    if (writeStart)
    {
      this.generator.writeStartArray();
      this.rootOpen = true;
    }
    return this;
  }
  
  @Override
  public BindingHolder getBinding()
  {
    return DatabindVersionProvider.VERSION;
  }
  
  /**
   * Values are routed in this order: null goes to serializeNull, a Closeable goes to
   * writeCloseable when CLOSE_CLOSEABLE is on, and the rest use the root, cached or newly found
   * serializer. For example, two Strings with no root serializer trigger one lookup on the first
   * call and a cache hit on the second.
   */
  public ValueSequenceWriter write(Object value)
    throws IOException
  {
    if (value == null)
    {
      this.serializerProvider.serializeNull(this.generator, null);
      return this;
    }
    if ((this.closeCloseable) && ((value instanceof Closeable))) {
      return writeCloseable(value);
    }
    ValueSerializer<Object> ser = this.rootSerializer;
    if (ser == null)
    {
      Class<?> type = value.getClass();
      ser = this.serializerCache.findCached(type);
      if (ser == null) {
        ser = findValueSerializer(type);
      }
    }
    this.serializerProvider.serializeValue(this.generator, value, null, ser);
    if (this.flushAfterWrite) {
      this.generator.flush();
    }
    return this;
  }
  
  /**
   * Looks up the serializer by the raw class of the given type rather than the value's class, and
   * passes the type on to serializeValue.
   */
  public ValueSequenceWriter writeWithType(Object value, TypeBase type)
    throws IOException
  {
    if (value == null)
    {
      this.serializerProvider.serializeNull(this.generator, null);
      return this;
    }
    if ((this.closeCloseable) && ((value instanceof Closeable))) {
      return writeCloseableTyped(value, type);
    }
    ValueSerializer<Object> ser = this.serializerCache.findCached(type.getRawClass());
    if (ser == null) {
      ser = findTypedValueSerializer(type);
    }
    this.serializerProvider.serializeValue(this.generator, value, type, ser);
    if (this.flushAfterWrite) {
      this.generator.flush();
    }
    return this;
  }
  
  /**
   * Each element goes through write, so nulls and Closeables get single-value handling; if one
   * throws, the earlier elements are already written.
   */
  public ValueSequenceWriter writeArray(Object[] values)
    throws IOException
  {
    for (Object o : values) {
      write(o);
    }
    return this;
  }
  
  public <C extends Collection<?>> ValueSequenceWriter writeCollection(C collection)
    throws IOException
  {
    for (Object o : collection) {
      write(o);
    }
    return this;
  }
  
  public ValueSequenceWriter writeIterable(Iterable<?> iterable)
    throws IOException
  {
    for (Object o : iterable) {
      write(o);
    }
    return this;
  }
  
  @Override
  public void flush()
    throws IOException
  {
    // After close the generator may already be closed, so flushing is skipped.
    if (!this.closed) {
      this.generator.flush();
    }
  }
  
  @Override
  public void close()
    throws IOException
  {
    if (!this.closed)
    {
      // Set first so that any later close returns at once, even if writing the end token below
      // throws.
      this.closed = true;
      if (this.rootOpen)
      {
        this.rootOpen = false;
        // The end-array token is written before the generator is closed, because it cannot be
        // written afterwards.
        this.generator.writeEndArray();
      }
      if (this.closeGenerator) {
        this.generator.close();
      }
    }
  }
  
  protected ValueSequenceWriter writeCloseable(Object value)
    throws IOException
  {
    Closeable toClose = (Closeable)value;
    try
    {
      ValueSerializer<Object> ser = this.rootSerializer;
      if (ser == null)
      {
        Class<?> type = value.getClass();
        ser = this.serializerCache.findCached(type);
        if (ser == null) {
          ser = findValueSerializer(type);
        }
      }
      this.serializerProvider.serializeValue(this.generator, value, null, ser);
      if (this.flushAfterWrite) {
        this.generator.flush();
      }
      // toClose is cleared before close is called, so if close throws, the finally block does not
      // close the value again and that exception propagates.
      Closeable tmpToClose = toClose;
      toClose = null;
      tmpToClose.close();
    }
    finally
    {
      // toClose is still set here only when serializing or flushing failed; the close error is
      // swallowed so the original exception propagates.
      if (toClose != null) {
        try
        {
          toClose.close();
        }
        catch (IOException ignored) {}
      }
    }
    return this;
  }
  
  /**
   * Same close-once handling as writeCloseable, but with the type-based lookup used by
   * writeWithType.
   */
  protected ValueSequenceWriter writeCloseableTyped(Object value, TypeBase type)
    throws IOException
  {
    Closeable toClose = (Closeable)value;
    try
    {
      ValueSerializer<Object> ser = this.serializerCache.findCached(type.getRawClass());
      if (ser == null) {
        ser = findTypedValueSerializer(type);
      }
      this.serializerProvider.serializeValue(this.generator, value, type, ser);
      if (this.flushAfterWrite) {
        this.generator.flush();
      }
      Closeable tmpToClose = toClose;
      toClose = null;
      tmpToClose.close();
    }
    finally
    {
      if (toClose != null) {
        try
        {
          toClose.close();
        }
        catch (IOException ignored) {}
      }
    }
    return this;
  }
  
  /**
   * Without a type serializer, the cache does its own lookup through the provider. With one, a
   * serializer is built for the class and bound to the type serializer before caching. In both
   * cases the returned cache replaces the field.
   */
  private final ValueSerializer<Object> findValueSerializer(Class<?> valueType)
    throws ErrorCause
  {
    if (this.typeSerializer == null)
    {
      SerializerLookup.LookupResult result = this.serializerCache.lookup(valueType, this.serializerProvider);
      this.serializerCache = result.updatedCache;
      return result.serializer;
    }
    SerializerLookup.LookupResult result = this.serializerCache.findAndCache(valueType, new SerializerBinding(this.typeSerializer, this.serializerProvider.buildSerializer(valueType, null)));
    this.serializerCache = result.updatedCache;
    return result.serializer;
  }
  
  /**
   * Same as findValueSerializer, but keyed by a full TypeBase instead of a Class.
   */
  private final ValueSerializer<Object> findTypedValueSerializer(TypeBase valueType)
    throws ErrorCause
  {
    if (this.typeSerializer == null)
    {
      SerializerLookup.LookupResult result = this.serializerCache.lookup(valueType, this.serializerProvider);
      this.serializerCache = result.updatedCache;
      return result.serializer;
    }
    SerializerLookup.LookupResult result = this.serializerCache.findAndCache(valueType, new SerializerBinding(this.typeSerializer, this.serializerProvider.buildSerializer(valueType, null)));
    this.serializerCache = result.updatedCache;
    return result.serializer;
  }
}
