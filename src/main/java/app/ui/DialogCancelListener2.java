/*
 * Forwards a dialog's cancel event to the static HostActivity.handleDialogCancel, passing along
 * the activity given at construction and the dialog that was cancelled.
 */
package app.ui;

import android.content.DialogInterface;

/**
 * OnCancelListener de um dialog.
 * Delega o cancelamento para HostActivity.handleDialogCancel(dialog).
 */
public final class DialogCancelListener2 implements DialogInterface.OnCancelListener {
  public final HostActivity owner;

  public DialogCancelListener2(final HostActivity owner) {
    this.owner = owner;
  }

  @Override
  public final void onCancel(final DialogInterface dialog) {
    HostActivity.handleDialogCancel(this.owner, dialog);
  }
}
