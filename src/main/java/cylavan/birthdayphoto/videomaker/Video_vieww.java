/*
 * Wires a VideoView to a play toggle and a seek bar. The click handler starts or pauses playback,
 * and with it starts or stops a 100 ms updater on the main-thread handler. The seek listener seeks
 * only on user drags. The prepared, completion and error listeners, each given this activity,
 * handle the rest.
 */
package cylavan.birthdayphoto.videomaker;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import app.video.VideoCompletionListener;
import app.video.VideoErrorListener;
import app.video.VideoPreparedListener;

/**
 * Plays the video whose path is in the "videourl" extra, with a play button, a seek bar and the
 * elapsed and total time.
 */
public class Video_vieww extends AppCompatActivity {
    public VideoView videoView;
    public ImageView playButton;
    public SeekBar seekBar;
    public TextView timeLeftText, timeRightText;
    public Context activityContext;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The video's duration in ms, set when it is prepared; also the seek bar maximum.
     */
    public int duration = 0;

    /**
     * Moves the seek bar and the elapsed time along every 100 ms while the video plays.
     */
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // Position is in ms, and the seek bar's maximum is the duration in ms, so position
            // maps straight onto progress.
            int position = videoView.getCurrentPosition();
            seekBar.setProgress(position);
            timeLeftText.setText(formatTime(position));
            // Reposts itself. Only removeCallbacks, in the pause branch or in onDestroy, ends the
            // loop.
            handler.postDelayed(this, 100);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        activityContext = this;
        videoView = findViewById(R.id.video_view);
        playButton = findViewById(R.id.video_play);
        seekBar = findViewById(R.id.video_seek);
        timeLeftText = findViewById(R.id.video_time_left);
        timeRightText = findViewById(R.id.video_time_right);
        videoView.setOnPreparedListener(new VideoPreparedListener(this));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        videoView.setOnErrorListener(new VideoErrorListener(this));
        // The listeners are set before the path, so they are in place when preparation completes.
        videoView.setVideoPath(getIntent().getStringExtra("videourl"));
        // Toggles playback; the progress updates run only while playing.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isPlaying picks the branch, so the icon and the updater follow the real playback
                // state.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playButton.setImageResource(R.drawable.play_button);
                    handler.removeCallbacks(progressUpdater);
                } else {
                    videoView.start();
                    playButton.setImageResource(android.R.drawable.ic_media_pause);
                    // post runs the first update at once, and it then repeats every 100 ms.
                    handler.post(progressUpdater);
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only a drag by the user seeks; the updater's own moves do not.
                if (fromUser) {
                    // seekTo takes ms, the same unit as the progress.
                    videoView.seekTo(progress);
                    timeLeftText.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Only finishes; the updater is stopped in onDestroy.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the updater stops it from touching the views after the activity is gone.
        handler.removeCallbacks(progressUpdater);
    }

    /**
     * Formats a time in ms as mm:ss, for example 65000 as "01:05".
     */
    public static String formatTime(long ms) {
        // Minutes are not capped at 60: 3725000 ms shows as 62:05.
        return String.format(Locale.US, "%02d:%02d", ms / 60000, (ms / 1000) % 60);
    }
}
