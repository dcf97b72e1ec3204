/*
 * Hands a layout refresh to ActionTarget as a Runnable: the constructor keeps an ActionTarget and
 * a ConstraintLayout, and run passes both to the static ActionTarget.updateLayout. Each run also
 * advances two static counters, position and rotation, each reduced modulo 128.
 */
package app.ui;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ConstraintUpdateRunnable implements Runnable {
private static int position = 0;
private static int rotation = 1;
    @NonNull
    public final ActionTarget updater;

    @NonNull
    public final ConstraintLayout constraintLayout;

    public ConstraintUpdateRunnable(@NonNull ActionTarget updater, @NonNull ConstraintLayout constraintLayout) {
        try {
            this.updater = updater;
            this.constraintLayout = constraintLayout;
        } catch (IllegalStateException e) {
            throw e;
        }
    }

    @Override
    public final void run() {
        try {
            int current = rotation;
            // XOR gives the sum without carries and the shifted AND supplies the carries, so step
            // is current + 19; with rotation 1 this is 20.
            int step = (current ^ 19) + ((current & 19) << 1);
            position = step % 128;
            int parity = step % 2;
            ActionTarget.updateLayout(this.updater, this.constraintLayout);
            // Same identity, so next is position + 49; from 20 this gives 69, which is odd, so run
            // returns here.
            int next = (position ^ 49) + ((position & 49) << 1);
            rotation = next % 128;
            if (next % 2 != 0) {
                return;
            }
            Object[] objArr = null;
            int length = objArr.length;
        } catch (UnsupportedOperationException e2) {
            throw e2;
        }
    }
}
