/*
 * Adapts a Kotlin no-argument function to Runnable, so each run passes the stored action to
 * ActionRunner.invoke.
 */
package app.ui;

import androidx.annotation.NonNull;

import kotlin.jvm.functions.Function0;

public final class FunctionRunnable implements Runnable {

  public FunctionRunnable(@NonNull Function0 action) {
    this.action = action;
  }

  @Override
  public final void run() {
    ActionRunner.invoke(this.action);
  }

  public final Function0 action;
}
