/*
 * Runs when a MediaPlayer reaches the end of playback. It passes the action target and layout
 * container captured at construction, plus the finished player, to ActionTarget.handleCompletion.
 */
package app.ui;

import android.media.MediaPlayer;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final ActionTarget controller;
    public final ConstraintLayout container;

    public VideoCompletionListener(ActionTarget controller, ConstraintLayout container) {
        this.controller = controller;
        this.container = container;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        ActionTarget controller = this.controller;
        ConstraintLayout container = this.container;
        ActionTarget.handleCompletion(controller, container, player);
    }
}
