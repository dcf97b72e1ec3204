/*
 * On each animation frame, hands the ConstraintLayout captured at construction and the running
 * ValueAnimator to HistoryAdapter.applyAnimatedWidth, with shared static counters updated around
 * the call.
 */
package app.ui;

import android.animation.ValueAnimator;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class LayoutAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    // Counters advanced on every call.
    private static int pendingState;
    private static int savedState = 1;
    public final ConstraintLayout layout;

    public LayoutAnimatorListener(ConstraintLayout constraintLayout) {
        this.layout = constraintLayout;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        try {
            int i = savedState;
            int i2 = i & 93;
            // Sums i & 93 and i | 93, giving i + 93: savedState 1 makes pendingState 94.
            int i3 = (i2 ^ (i | 93)) + ((i2 & (i | 93)) << 1);
            pendingState = i3 % 128;
            int i4 = i3 % 2;
            HistoryAdapter.applyAnimatedWidth(this.layout, valueAnimator);
            int i5 = pendingState;
            int i6 = i5 & 39;
            // (i5 ^ 39) | i6 is i5 | 39, so i7 = i5 + 39; 94 gives 133 and savedState 5.
            int i7 = i6 + (i5 ^ 39 | i6);
            savedState = i7 % 128;
            int i8 = i7 % 2;
        } catch (Exception e) {
            throw e;
        }
    }
}
