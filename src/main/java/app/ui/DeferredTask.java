/*
 * Runnable that calls ResultCallback.updateState on the HomeFragment given to its constructor, so
 * that update can be posted and run later.
 */
package app.ui;

public final class DeferredTask
  implements Runnable
{
  public final HomeFragment task;
  private static int deferredStateIndex = 1;
  private static int deferredStateCode;
  
  public DeferredTask(HomeFragment task)
  {
    this.task = task;
  }
  
  @Override
  public final void run()
  {
    // With deferredStateCode at 0, m is 121, so deferredStateIndex becomes 121 and the odd branch
    // runs.
    int m = deferredStateCode + 121;
    deferredStateIndex = m % 128;
    
    if (m % 2 != 0) {
      ResultCallback.updateState(this.task);
    } else {
      ResultCallback.updateState(this.task);
      // deferredStateCode never changes, so this is never reached; it would throw NullPointerException
      int length = ((Object[]) null).length;
    }
  }
}
