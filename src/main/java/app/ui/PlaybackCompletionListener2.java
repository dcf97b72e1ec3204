/*
 * Completion listener that passes the finished MediaPlayer, with the target and ConstraintLayout
 * captured at construction, to the static ActionTarget.onMediaCompleted. The parity of a static
 * counter step picks which of two branches makes that call.
 */
package app.ui;

import android.media.MediaPlayer;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class PlaybackCompletionListener2 implements MediaPlayer.OnCompletionListener {
    private static int flowState = 0;
    private static int flowIndex = 1;

    public final ActionTarget target;

    public final ConstraintLayout layout;

    public PlaybackCompletionListener2(ActionTarget target, ConstraintLayout constraintLayout) {
        this.target = target;
        this.layout = constraintLayout;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        int state = flowIndex;
        int common = state & 7;
        // Reduces to state + 7. With flowIndex at its initial 1, next is 8 and flowState becomes
        // 8. Because 8 is even, the branch is skipped and the plain call below runs.
        int next = common - ~(state ^ 7 | common) - 1;
        flowState = next % 128;
        if (next % 2 != 0) {
            ActionTarget actionTarget = this.target;
            ConstraintLayout constraintLayout = this.layout;
            ActionTarget.onMediaCompleted(actionTarget, constraintLayout, mediaPlayer);
            // Always throws ArithmeticException
            int trap = 89 / 0;
            return;
        }
        ActionTarget actionTarget = this.target;
        ConstraintLayout constraintLayout = this.layout;
        ActionTarget.onMediaCompleted(actionTarget, constraintLayout, mediaPlayer);
    }
}
