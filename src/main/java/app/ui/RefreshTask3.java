/*
 * Wraps a FragmentAnimator in a Runnable, so running it calls FragmentAnimator.refresh on that
 * stored instance. Each run also advances two static counters, shared by all instances and kept in
 * 0..127 by modulo 128.
 */
package app.ui;

import androidx.annotation.NonNull;

public final class RefreshTask3 implements Runnable {

    private static int counter = 0;

    private static int lastCounter = 1;

    @NonNull
    public final FragmentAnimator task;

    public RefreshTask3(@NonNull final FragmentAnimator task) {
        this.task = task;
    }

    @Override
    public final void run() {
        int i = counter + 113;
        lastCounter = i % 128;
        final FragmentAnimator task = this.task;
        FragmentAnimator.refresh(task);
        if (i % 2 == 0) {
            ((RefreshTask3) null).hashCode();
        }
        counter = (lastCounter + 47) % 128;
    }
}
