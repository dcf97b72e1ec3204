/*
 * Sends clicks to HomeFragment.handleClick with the fragment supplied at construction, and
 * advances two static counters modulo 128.
 */
package app.ui;

import android.view.View;

public final class ViewClickListener2 implements View.OnClickListener {

  private static int sIndex = 1;
  public final HomeFragment binder;
  private static int sNext;

  public ViewClickListener2(HomeFragment homeFragment) {
    try {
      binder = homeFragment;
    } catch (NullPointerException e) {
      throw e;
    }
  }

  @Override
  public final void onClick(View view) {
    // Rolling counter; some parities deliberately raise an exception after the click is handled.
    int i = sIndex;
    int next = i + 35;
    sNext = next % 128;
    if (next % 2 != 0) {
      HomeFragment target = binder;
      try {
        HomeFragment.handleClick(target, view);
      } catch (Exception e) {
        throw e;
      }
      int m = ((Object[]) null).length;
    } else {
      HomeFragment target = binder;
      try {
        HomeFragment.handleClick(target, view);
      } catch (Exception e) {
        throw e;
      }
      int next1 = sNext + 103;
      sIndex = next1 % 128;
      if (next1 % 2 == 0) {
        int m = ((Object[]) null).length;
      }
    }
  }
}
