/*
 * Media player completion listener that hands the finished player and the held target to
 * ActionTarget.onPlaybackCompleted, stepping a shared static counter first.
 */
package app.ui;

import android.media.MediaPlayer;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final ActionTarget target;

    /**
     * Shared by every instance of the listener.
     */
    private static int stateA = 1;
    private static int stateB = 0;


    public PlaybackCompletionListener(ActionTarget target) {
        try {
            this.target = target;

        } catch (IndexOutOfBoundsException exception) {
            throw exception;
        }
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        // Rolling counter; an odd result dereferences null after the call.
        try {
            // stateA starts at 1 and is never written here, so index is 106 each time and stateB
            // becomes 106. The index is even, so the first branch runs.
            int A = stateA;
            // B = (A + 106 - 1)
            int B = A + 105;
            int index = B;
            int newA = index % 128;

            stateB = newA;

            boolean isA = (index % 2 == 0);
            if (isA) {
                ActionTarget.onPlaybackCompleted(this.target, mediaPlayer);
            }else {
                ActionTarget.onPlaybackCompleted(target, mediaPlayer);
                ((PlaybackCompletionListener) null).hashCode();
            }
        } catch (Exception e) {
            throw e;
        }

    }
}
