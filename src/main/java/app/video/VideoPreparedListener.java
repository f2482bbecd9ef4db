/*
 * Once the video is ready, shows its first frame paused and sizes the seek bar and total-time
 * label to its length.
 */
package app.video;

import android.media.MediaPlayer;

import cylavan.birthdayphoto.videomaker.R;
import cylavan.birthdayphoto.videomaker.Video_vieww;

public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final Video_vieww videoActivity;

    public VideoPreparedListener( Video_vieww videoActivity) {
        this.videoActivity = videoActivity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        videoActivity.videoView.start();
        // Start, seek to 100 ms and pause put a frame on screen without playing the video.
        videoActivity.videoView.seekTo(100);
        videoActivity.videoView.pause();
        videoActivity.playButton.setImageResource(R.drawable.play_button);
        videoActivity.seekBar.setProgress(0);
        videoActivity.timeLeftText.setText("00:00");
        videoActivity.duration = mediaPlayer.getDuration();

        // The duration is in milliseconds, so seek bar progress is also counted in milliseconds.
        videoActivity.seekBar.setMax(videoActivity.duration);

        try {
            videoActivity.timeRightText.setText(Video_vieww.formatTime(videoActivity.duration));
        } catch (Exception e) {

        }
    }
}
