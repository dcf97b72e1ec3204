/*
 * Routes a click on a row to the share view holder's onItemClick, passing the row's cache item and
 * its no-argument callback.
 */
package app.ui;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class FunctionClickListener3 implements View.OnClickListener {

  private static int sNext = 1;
  public final CacheItem target;
  public final Function0 callback;
  private static int sIndex;

  public FunctionClickListener3(CacheItem cacheItem, Function0 callback) {
    try {
      this.target = cacheItem;
      this.callback = callback;
    } catch (NullPointerException e) {
      throw e;
    }
  }

  @Override
  public final void onClick(View view) {
    try {
      // Rolling counter; an even second value deliberately raises an exception.
      int next = sIndex + 41;
      sNext = next % 128;
      int parity = next % 2;
      CacheItem item = this.target;
      Function0 action = this.callback;
      try {
        HistoryShareAdapter.ShareItemViewHolder.onItemClick(item, action, view);
      } catch (IndexOutOfBoundsException e) {
        throw e;
      }
      int next1 = sIndex + 55;
      sNext = next1 % 128;
      if (next1 % 2 == 0) {
        int k = 2 / 0;
      }
    } catch (Exception e) {
      throw e;
    }
  }
}
