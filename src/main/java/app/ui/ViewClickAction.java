/*
 * Click listener that forwards each click and the clicked view to
 * ChangePasswordFragment.onForgotPasswordClick, for the fragment given at construction.
 */
package app.ui;

import android.view.View;

public final class ViewClickAction
  implements View.OnClickListener
{
  public final ChangePasswordFragment target;
  private static int actionStateIndex = 1;
  private static int actionStateCode;
  
  @Override
  public final void onClick(View view)
  {
    // With actionStateCode at its default 0, m is 121, which is odd, so the first branch runs and
    // actionStateIndex becomes 121.
    int m = actionStateCode + 121;
    actionStateIndex = m % 128;
    
    if (m % 2 != 0) {
      ChangePasswordFragment.onForgotPasswordClick(this.target, view);
    } else {
      ChangePasswordFragment.onForgotPasswordClick(this.target, view);
      // actionStateCode never changes, so this is never reached; it would throw NullPointerException
      int length = ((Object[]) null).length;
    }
  }
  
  public ViewClickAction(ChangePasswordFragment target)
  {
    this.target = target;
  }
}
