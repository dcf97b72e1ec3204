/*
 * Click listener that passes every click and its view to CallbackHandler.handleClick, for the
 * handler captured at construction.
 */
package app.ui;

import android.view.View;

public final class ViewClickDispatcher
  implements View.OnClickListener
{
  public final CallbackHandler handler;
  private static int clickStateIndex = 1;
  private static int clickStateCode;
  
  public ViewClickDispatcher(CallbackHandler handler)
  {
    this.handler = handler;
  }
  
  @Override
  public final void onClick(View view)
  {
    // The counter updates around the call change neither which handler runs nor its arguments.
    clickStateIndex = (clickStateCode + 27) % 128;
    CallbackHandler.handleClick(this.handler, view);
    clickStateCode = (clickStateIndex + 121) % 128;
  }
}
