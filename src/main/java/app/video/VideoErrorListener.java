/*
 * Handles a Video_vieww player error by telling the user and stopping the progress updates.
 */
package app.video;

import android.media.MediaPlayer;
import android.widget.Toast;

import cylavan.birthdayphoto.videomaker.Video_vieww;

public class VideoErrorListener implements MediaPlayer.OnErrorListener {
    public final  Video_vieww videoActivity;

    public VideoErrorListener( Video_vieww videoActivity) {
        this.videoActivity = videoActivity;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        Toast.makeText(videoActivity.activityContext, "Video Player Supporting issue.", Toast.LENGTH_SHORT).show();
        try {
            videoActivity.handler.removeCallbacks(videoActivity.progressUpdater);
        } catch (Exception th) {
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true;
    }
}
