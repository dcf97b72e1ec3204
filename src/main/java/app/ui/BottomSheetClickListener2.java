/*
 * Handles a click inside a bottom sheet by passing the dialog, the host activity, a one-argument
 * callback and the clicked view to HostActivity.onDialogAction. Two static counters feed each
 * other from one click to the next.
 */
package app.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import kotlin.jvm.functions.Function1;

public final class BottomSheetClickListener2 implements View.OnClickListener {

  public final BottomSheetDialog dialog;
  public final HostActivity controller;
  public final Function1 callback;
  private static int sIndex;
  private static int sNext = 1;

  public BottomSheetClickListener2(BottomSheetDialog bottomSheetDialog, HostActivity hostActivity, Function1 function1) {
    try {
      dialog = bottomSheetDialog;
      controller = hostActivity;
      callback = function1;
    } catch (IndexOutOfBoundsException e) {
      throw e;
    }
  }

  @Override
  public final void onClick(View view) {
    try {
      // Rolling counter; an even value deliberately raises an exception after the action.
      int i = sIndex;
      int next = i + 117;
      sNext = next % 128;
      if (next % 2 == 0) {
        try {
          HostActivity.onDialogAction(dialog, controller, callback, view);
        } catch (IndexOutOfBoundsException e) {
          throw e;
        }
        ((BottomSheetClickListener2) null).hashCode();
      } else {
        HostActivity.onDialogAction(dialog, controller, callback, view);
      }

      int l = sNext;
      int next1 = l + 121;
      sIndex = next1 % 128;
      int parity = next1 % 2;
    } catch (Exception e) {
      throw e;
    }
  }
}
