/*
 * Adapts java.io.Writer to a CharBuffer built on the given BufferPool, so text passed through any
 * write or append overload collects in one buffer. takeContents returns that text as a String and
 * then resets the buffer for reuse. close and flush do nothing, so the writer stays usable after
 * either.
 */
package app.ui;

import java.io.Writer;

public final class BufferedStringWriter
  extends Writer
{
  private final CharBuffer buffer;
  
  public BufferedStringWriter(BufferPool bufferProvider)
  {
    this.buffer = new CharBuffer(bufferProvider);
  }
  
  @Override
  public Writer append(char c)
  {
    write(c);
    return this;
  }
  
  @Override
  public Writer append(CharSequence csq)
  {
    // The whole sequence is turned into a String first, so a null csq throws NullPointerException
    // here.
    String str = csq.toString();
    this.buffer.append(str, 0, str.length());
    return this;
  }
  
  @Override
  public Writer append(CharSequence csq, int start, int end)
  {
    // subSequence takes start inclusive and end exclusive, so start 2 and end 5 append three
    // characters.
    String str = csq.subSequence(start, end).toString();
    this.buffer.append(str, 0, str.length());
    return this;
  }
  
  @Override
  public void close() {}
  
  @Override
  public void flush() {}
  
  @Override
  public void write(char[] cbuf)
  {
    // The whole array is written, so a null cbuf fails on cbuf.length before anything reaches the
    // buffer.
    this.buffer.write(cbuf, 0, cbuf.length);
  }
  
  @Override
  public void write(char[] cbuf, int off, int len)
  {
    this.buffer.write(cbuf, off, len);
  }
  
  @Override
  public void write(int c)
  {
    // The char cast keeps only the low 16 bits of c, as Writer.write(int) requires.
    this.buffer.writeChar((char)c);
  }
  
  @Override
  public void write(String str)
  {
    this.buffer.append(str, 0, str.length());
  }
  
  @Override
  public void write(String str, int off, int len)
  {
    this.buffer.append(str, off, len);
  }
  
  /**
   * Contents are read before reset, so the returned string holds everything written since the
   * previous take.
   */
  public String takeContents()
  {
    String result = this.buffer.contents();
    this.buffer.reset();
    return result;
  }
}
