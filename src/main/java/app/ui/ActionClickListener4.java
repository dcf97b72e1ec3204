/*
 * Forwards each click to TabController.onTabClick with the controller captured at construction,
 * and updates a pair of static counters around the call.
 */
package app.ui;

import android.view.View;

public final class ActionClickListener4 implements View.OnClickListener {

  public final TabController controller;
  private static int sIndex;
  private static int sNext = 1;

  public ActionClickListener4(TabController tabController) {
    try {
      controller = tabController;
    } catch (NullPointerException e) {
      throw e;
    }
  }

  @Override
  public final void onClick(View view) {
    try {
      // Rolling counter; odd values deliberately raise an exception.
      int i = sNext;
      int next = i + 67;
      sIndex = next % 128;
      if (next % 2 != 0) {
        try {
          TabController.onTabClick(controller, view);
        } catch (IllegalStateException e) {
          throw e;
        }
        ((ActionClickListener4) null).hashCode();
      } else {
        try {
          TabController.onTabClick(controller, view);
        } catch (NullPointerException e) {
          throw e;
        }
      }

      int l = sNext;
      int next1 = l + 91;
      sIndex = next1 % 128;
      if (next1 % 2 != 0) {
        ((ActionClickListener4) null).hashCode();
      }
    } catch (UnsupportedOperationException e) {
      throw e;
    }
  }
}
