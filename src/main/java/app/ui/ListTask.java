/*
 * Runnable that stores an ItemProcessor, a list and a force flag, and passes all three to
 * ItemProcessor.process when run, so that call can be scheduled for later.
 */
package app.ui;

import java.util.List;

public final class ListTask
  implements Runnable
{
  public final ItemProcessor owner;
  public final List items;
  public final boolean force;
  private static int listStateIndex = 1;
  private static int listStateCode;
  
  public ListTask(ItemProcessor owner, List items, boolean force)
  {
    this.owner = owner;
    this.items = items;
    this.force = force;
  }
  
  @Override
  public final void run()
  {
    listStateIndex = (listStateCode + 97) % 128;
    listStateIndex = (listStateCode + 107) % 128;
    // The fields are final, so each run repeats the call with the same owner, list reference and
    // flag.
    ItemProcessor.process(this.owner, this.items, this.force);
    listStateCode = (listStateIndex + 61) % 128;
  }
}
