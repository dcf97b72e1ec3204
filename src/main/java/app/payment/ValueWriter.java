/*
 * Base for writers that send values to the ByteSink passed in at construction, which subclasses
 * reach through the protected sink field. Subclasses decide the format of every primitive, string,
 * byte buffer, tag, decimal and key write, and of the array and map delimiters. Every write
 * reports failure as ValueWriteException.
 */
package app.payment;

import java.nio.ByteBuffer;

/**
 * Abstract base class for writing values to a ByteSink.
 * Subclasses implement the concrete format.
 */
public abstract class ValueWriter {
   protected ByteSink sink;

   /**
    * The sink is stored exactly as given, and a null sink is not rejected here.
    */
   protected ValueWriter(ByteSink sink) {
      this.sink = sink;
   }

   // Writing primitive and complex values
   public abstract void writeDouble(double value) throws ValueWriteException;
   public abstract void writeDecimal(TagInfo value) throws ValueWriteException;
   public abstract void writeNull() throws ValueWriteException;
   public abstract void writeBytes(ByteBuffer byteBuffer) throws ValueWriteException;
   public abstract void writeLong(long value) throws ValueWriteException;
   public abstract void writeString(String value) throws ValueWriteException;
   /**
    * Nothing here tracks nesting, so keeping begin and end calls matched is up to the caller and
    * the subclass.
    */
   public abstract void beginArray() throws ValueWriteException;
   public abstract void writeInt(int value) throws ValueWriteException;
   public abstract void writeBoolean(boolean value) throws ValueWriteException;
   public abstract void endArray() throws ValueWriteException;
   public abstract void endMap() throws ValueWriteException;

   public abstract void writeKey(KeyName name) throws ValueWriteException;

   /**
    * Returns DefaultValueConsumer unless a subclass overrides this method.
    */
   public Class<? extends ThrowingConsumer> getValueClass() {
      return DefaultValueConsumer.class;
   }

   public abstract void writeTag(ValueTag value) throws ValueWriteException;
}
