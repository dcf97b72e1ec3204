/*
 * Abstract IOException for failed writes; each subclass supplies the value involved, an ErrorCode
 * location and a reason, while the constructors pass only the message and cause on to IOException.
 */
package app.ui;

import java.io.IOException;

public abstract class WriteFailure
  extends IOException
{
  private static final long serialVersionUID = 123L;
  
  protected WriteFailure(String msg)
  {
    super(msg);
  }
  
  protected WriteFailure(Throwable rootCause)
  {
    super(rootCause);
  }
  
  protected WriteFailure(String msg, Throwable rootCause)
  {
    super(msg, rootCause);
  }
  
  public abstract Object getValue();
  
  public abstract ErrorCode getLocation();
  
  public abstract String getReason();
}
