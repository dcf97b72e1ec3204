/*
 * Relays a MediaPlayer's end-of-playback callback to ActionTarget.handlePlaybackCompletion,
 * passing along the controller given at construction and the player that finished.
 */
package app.ui;

import android.media.MediaPlayer;

public final class PlaybackCompletionListener3 implements MediaPlayer.OnCompletionListener {
   public final ActionTarget controller;

   public PlaybackCompletionListener3(ActionTarget controller)
   {
      this.controller = controller;
   }

   @Override
   public final void onCompletion(MediaPlayer mp) {
      try {
         int i = stateIndex + 51;
         stateCounter = i % 128;
         // The handler is static and takes the controller explicitly, so it acts on whichever
         // ActionTarget this listener was built with.
         ActionTarget.handlePlaybackCompletion(controller, mp);
         int i3 = stateCounter + 77;
         stateIndex = i3 % 128;
      } catch (IllegalArgumentException e) {
         throw e;
      }
   }

   // Obfuscation counters.
   private static int stateIndex = 1;
   private static int stateCounter;
}
