/*
 * Stores the wall-clock time when the MediaPlayer finishes into the static SeekTestState.endTime.
 */
package app.state;

import android.media.MediaPlayer;

/**
 * Marks the end of the seek test's playback.
 */
public class PlaybackCompleteListener implements MediaPlayer.OnCompletionListener {
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        SeekTestState.endTime = System.currentTimeMillis();
    }
}
