/*
 * Passes a cache item, a no-argument callback and the clicked view to the share view holder's
 * onItemActionClick, which decides what the click does with the item. The listener's own static
 * counters wrap modulo 128.
 */
package app.ui;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class DelegatingClickListener2 implements View.OnClickListener {

  public final CacheItem target;
  public final Function0 callback;
  private static int sIndex;
  private static int sNext = 1;

  public DelegatingClickListener2(CacheItem cacheItem, Function0 function0) {
    try {
      target = cacheItem;
    } catch (RuntimeException e) {
      throw e;
    }
    try {
      callback = function0;
    } catch (IllegalStateException e) {
      throw e;
    }
  }

  @Override
  public final void onClick(View view) {
    try {
      // Rolling counter; an even value deliberately raises an exception after the action.
      int i = sIndex;
      int next = i + 125;
      sNext = next % 128;
      if (next % 2 == 0) {
        try {
          HistoryShareAdapter.ShareItemViewHolder.onItemActionClick(target, callback, view);
        } catch (IllegalArgumentException e) {
          throw e;
        }
        int j = 2 / 0;
      } else {
        try {
          try {
            HistoryShareAdapter.ShareItemViewHolder.onItemActionClick(target, callback, view);
          } catch (IllegalArgumentException e) {
            throw e;
          }
        } catch (Exception e) {
          throw e;
        }
      }

      int l = sNext;
      int next1 = l + 7;
      sIndex = next1 % 128;
      int parity = next1 % 2;
    } catch (NullPointerException e) {
      throw e;
    }
  }
}
