/*
 * Runs TabController.refresh on the controller it was built with, and updates a static counter
 * before the call.
 */
package app.ui;

public final class ActionRunnable2 implements Runnable {

  private static int sIndex = 1;
  public final TabController controller;
  private static int sState;

  public ActionRunnable2(TabController controller) {
    try {
      this.controller = controller;
    } catch (IllegalStateException e) {
      throw e;
    }
  }

  @Override
  public final void run() {
    // Rolling counter; an even value deliberately raises an exception after the refresh.
    int i = sState;
    int next = i + 45;
    sIndex = next % 128;
    TabController target = this.controller;
    try {
      TabController.refresh(target);
    } catch (Exception e) {
      throw e;
    }
    if (next % 2 == 0) {
      int k = 45 / 0;
    }
  }
}
