/*
 * When run, hands a ConstraintLayout and its ActionTarget to ActionTarget.applyLayout, and updates
 * two static counters that feed each other.
 */
package app.ui;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class LayoutUpdateRunnable implements Runnable {

  public final ActionTarget binder;
  public final ConstraintLayout layout;
  private static int sNext = 1;
  private static int sIndex;

  public LayoutUpdateRunnable(ActionTarget actionTarget, ConstraintLayout constraintLayout) {
    try {
      binder = actionTarget;
      layout = constraintLayout;
    } catch (NullPointerException e) {
      throw e;
    }
  }

  @Override
  public final void run() {
    try {
      // Rolling counter; some parities deliberately raise an exception.
      int i = sIndex;
      int next = i + 65;
      sNext = next % 128;
      if (next % 2 == 0) {
        ActionTarget.applyLayout(binder, layout);
        int j = ((Object[]) null).length;
      } else {
        ActionTarget.applyLayout(binder, layout);
      }

      int k = sNext;
      int next1 = k + 1;
      sIndex = next1 % 128;
      if (next1 % 2 != 0) {
        ((LayoutUpdateRunnable) null).hashCode();
      }
    } catch (ClassCastException e) {
      throw e;
    }
  }
}
