/*
 * Forwards a click to the static HostActivity.onBottomSheetClick, passing along the callback,
 * activity and bottom sheet dialog captured at construction plus the clicked view.
 */
package app.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import kotlin.jvm.functions.Function1;

public final class BottomSheetClickListener6 implements View.OnClickListener {
  public final Function1 callback;

  public final HostActivity actions;

  public final BottomSheetDialog dialog;

  public BottomSheetClickListener6(Function1 callback,
      HostActivity actions, BottomSheetDialog dialog) {
    this.callback = callback;
    this.actions = actions;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View it) {
    HostActivity.onBottomSheetClick(this.callback, this.actions, this.dialog, it);
  }
}
