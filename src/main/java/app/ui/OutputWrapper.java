/*
 * Serializable contract for decorating output: an implementation takes a BufferAllocator and
 * returns a wrapped OutputStream or Writer, and may throw IOException while doing so.
 */
package app.ui;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

public abstract class OutputWrapper
  implements Serializable
{
  public abstract OutputStream wrapOutput(BufferAllocator allocator, OutputStream out)
    throws IOException;
  
  public abstract Writer wrapWriter(BufferAllocator allocator, Writer writer)
    throws IOException;
}
