/*
 * When playback on Video_vieww ends, returns its player to a paused, rewound state so it can be
 * played again.
 */
package app.video;

import android.media.MediaPlayer;
import android.view.View;

import cylavan.birthdayphoto.videomaker.R;
import cylavan.birthdayphoto.videomaker.Video_vieww;

public class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final  Video_vieww videoActivity;

    public VideoCompletionListener(Video_vieww videoActivity) {
        this.videoActivity = videoActivity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

        // Starting, seeking to 1000 ms and pausing leaves the view paused on the frame at one
        // second.
        videoActivity.videoView.start();
        videoActivity.videoView.seekTo(1000);
        videoActivity.videoView.pause();
        videoActivity.playButton.setVisibility(View.VISIBLE);
        videoActivity.playButton.setImageResource(R.drawable.play_button);
        videoActivity.seekBar.setProgress(0);
        videoActivity.timeLeftText.setText("00:00");
        // Stops the repeating progress updates, so the reset seek bar and time label stay at zero.
        videoActivity.handler.removeCallbacks(videoActivity.progressUpdater);

    }
}
