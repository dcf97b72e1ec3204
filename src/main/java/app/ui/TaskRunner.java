package app.ui;

public final class TaskRunner
  implements Runnable
{
  public final HomeFragment task;
  private static int taskStateIndex = 0;
  private static int taskStateCode = 1;
  
  public TaskRunner(HomeFragment task)
  {
    this.task = task;
  }
  
  @Override
  public final void run()
  {
    taskStateIndex = (taskStateCode + 11) % 128;
    // The refresh runs before the parity check, so it always happens.
    HomeFragment.refresh(this.task);
    int m = taskStateCode + 37;
    taskStateIndex = m % 128;
    // taskStateCode never changes, so this branch is never taken; it would throw ArithmeticException
    if (m % 2 != 0) {
      m = 'Z' / 0;
    }
  }
}
