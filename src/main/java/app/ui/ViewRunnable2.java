/*
 * Runnable that, when run, passes the view captured at construction to ViewHelper.hide; its two
 * static counters are updated but not used for branching here.
 */
package app.ui;

import android.view.View;

public final class ViewRunnable2 implements Runnable {
    
    public final View view;
    // Control-flow counters
    private static int primaryCounter = 0;
    private static int secondaryCounter = 1;

    public ViewRunnable2(View view) {
        this.view = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The view comes from the constructor and cannot be reassigned, so every run targets the
        // same view.
        int i = secondaryCounter + 93;
        primaryCounter = i % 128;
        ViewHelper.hide(this.view);
        int i2 = secondaryCounter + 51;
        primaryCounter = i2 % 128;
    }
}
