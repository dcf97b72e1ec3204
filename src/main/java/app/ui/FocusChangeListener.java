/*
 * Passes each focus change, with its view and focus flag, to ChangePasswordFragment.applyViewState
 * for the fragment given at construction, after deriving pendingState from savedState.
 */
package app.ui;

import android.view.View;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    // Counters advanced on every call.
    private static int pendingState;
    private static int savedState = 1;
    public final ChangePasswordFragment target;

    public FocusChangeListener(ChangePasswordFragment changePasswordFragment) {
        this.target = changePasswordFragment;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        try {
            int i = savedState;
            // Since -92 is ~91, i2 is i ^ 91, and i4 below sums to i + 91; from savedState 1 that
            // is 92.
            int i2 = (i & -92) | (~i & 91);
            int i3 = -(-((i & 91) << 1));
            int i4 = (i2 & i3) + (i2 | i3);
            pendingState = i4 % 128;
            // 92 is even, so this branch calls applyViewState and returns.
            if ((i4 % 2 != 0 ? '\\' : '0') == '0') {
                ChangePasswordFragment.applyViewState(this.target, view, z);
                return;
            }
            ChangePasswordFragment.applyViewState(this.target, view, z);
            int length = ((Object[]) null).length;
        } catch (Exception e) {
            throw e;
        }
    }
}
