/*
 * Defers a call to HideViewTask2.hide for one View: the view is captured at construction and
 * handed over when run executes, on whatever thread runs this Runnable. Throwables from hide are
 * rethrown unchanged by the generic rethrow helper.
 */
package app.ui;

import android.view.View;

public final class ViewRunnable implements Runnable {
    /**
     * Static, so every ViewRunnable instance shares and rewrites these counters each time run
     * executes.
     */
    private static int position = 1;
    private static int state;
    public final View view;

    /**
     * The unchecked cast to T lets checked exceptions escape run, which cannot declare them.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    public ViewRunnable(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        try {
            int i = position;
            int i2 = i & 41;
            int i3 = -(-((i ^ 41) | i2));
            int i4 = (i2 & i3) + (i3 | i2);
            state = i4 % 128;
            // Both branches pass the same captured view to hide.
            if (i4 % 2 != 0) {
                View view = this.view;
                HideViewTask2.hide(view);
                int i5 = 8 / 0;
            } else {
                View view2 = this.view;
                HideViewTask2.hide(view2);
            }
            int i9 = state;
            int i10 = (i9 ^ 89) + ((i9 & 89) << 1);
            position = i10 % 128;
            int i11 = i10 % 2;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }
}
