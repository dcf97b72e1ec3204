package app.ui;

import android.view.View;

public final class DeferredViewAction implements Runnable {
    private static int lastState = 1;
    private static int savedState;
    public final View view;

    public DeferredViewAction(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        int state = savedState;
        int sum = ((state | 0x3d) << 1) - (state ^ 0x3d);
        lastState = sum % 128;
        // savedState is never changed, so sum stays odd and the throwing branch is not taken.
        if (sum % 2 == 0) {
            HideViewTask.hideView(this.view);
            int trap = 96 / 0;
            return;
        }
        HideViewTask.hideView(this.view);
    }
}
