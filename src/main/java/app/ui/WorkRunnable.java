/*
 * When run, calls ChangePasswordFragment.showEmailPrompt with the fragment captured at
 * construction, so that fragment shows its email prompt.
 */
package app.ui;

public final class WorkRunnable implements Runnable {

  public final ChangePasswordFragment manager;
  private static int sNext = 1;
  private static int sIndex;

  public WorkRunnable(ChangePasswordFragment changePasswordFragment) {
    try {
      manager = changePasswordFragment;
    } catch (NullPointerException ex) {
      throw ex;
    }
  }

  @Override
  public final void run() {
    try {
      // sIndex is never assigned in this class, so on every run sNext becomes 89 here and 13
      // below.
      int next = sIndex + 89;
      sNext = next % 128;
      int parity = next % 2;
      ChangePasswordFragment.showEmailPrompt(manager);
      int next1 = sIndex + 13;
      sNext = next1 % 128;
      int parity1 = next1 % 2;
    } catch (NullPointerException e) {
      throw e;
    }
  }
}
