/*
 * Closeable destination that accepts a slice of a byte array and reports failures as
 * WriteException.
 */
package app.payment;

import java.io.Closeable;

public abstract class ByteSink implements Closeable {
   public abstract void write(byte[] buffer, int offset, int length) throws WriteException;

}
