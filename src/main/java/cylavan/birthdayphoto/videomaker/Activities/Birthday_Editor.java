/*
 * The editing screen. onCreate reads the saved per-photo duration, wires the theme, frame and
 * duration lists and the buttons, clears imagesReady and starts ImageCreatorServicevBirthday to
 * make frames for the current theme. ImageLoadThread polls imagesReady and then restarts
 * PreviewPlayer on the main-thread handler, which steps through application.videoImages with
 * FRAMES_PER_PHOTO frames per duration. The player, the adapters and the listeners share duration
 * through this activity's public fields.
 */
package cylavan.birthdayphoto.videomaker.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;

import app.adapters.BirthdayFrameAdapter;
import app.adapters.ThemeAdapter;
import app.ffmpeg.FileUtils;
import app.seektest.BirthdayEditorBackListener;
import app.seektest.BirthdayEditorCreateListener;
import app.seektest.SpeedSelectListener;
import cylavan.birthdayphoto.videomaker.Application.MyApplication;
import cylavan.birthdayphoto.videomaker.R;
import cylavan.birthdayphoto.videomaker.Services.ImageCreatorServicevBirthday;

/**
 * Preview of the made frames at `duration` seconds per photo under the chosen frame, with the
 * theme, frame and duration lists, the song button and the create button.
 */
@SuppressWarnings("deprecation")
public class Birthday_Editor extends AppCompatActivity {
    /**
     * The activity is built on the main thread, so runnables posted here run there and may touch
     * views.
     */
    public Handler handler = new Handler();
    public MyApplication application;
    public RequestManager requestManager;
    public SharedPreferences preferences;
    public ProgressDialog progressDialog;
    public ImageView previewView;
    public ImageView frameView;
    public View loadingView;
    public View durationLayout;
    /**
     * Seconds per photo, read from the "second" preference and copied into application.duration.
     */
    public float duration;
    public FrameState state = new FrameState();
    public PreviewPlayer playerRunnable = new PreviewPlayer();

    /**
     * The chosen frame's drawable id; -1 is no frame.
     */
    public static class FrameState {
        public int frameId = -1;
    }

    /**
     * Shows app.videoImages one after another on the handler, wrapping to the first, with
     * loadingView shown until imagesReady.
     */
    public class PreviewPlayer implements Runnable {
        /**
         * Index of the next frame to show; it goes back to 0 past the end.
         */
        public int frame;

        public void play() {
            // Removing first means repeated play calls never leave two loops running.
            handler.removeCallbacks(this);
            handler.post(this);
        }

        public void pause() {
            handler.removeCallbacks(this);
        }

        public void reset() {
            frame = 0;
            play();
        }

        @Override
        public void run() {
            ArrayList<String> frames = application.videoImages;
            // Checked on every tick, so the spinner hides as soon as imagesReady is set.
            loadingView.setVisibility(MyApplication.imagesReady ? View.GONE : View.VISIBLE);
            // The list may change size while frames are remade; an empty list shows nothing but
            // keeps the loop ticking.
            if (frame >= frames.size()) {
                frame = 0;
            }
            if (frame < frames.size()) {
                requestManager.load(frames.get(frame++)).into(previewView);
            }
            // The delay is the photo's duration split across its frames; at 2 s, all frames of one
            // photo together take 2000 ms.
            handler.postDelayed(this, (long) (duration * 1000 / ImageCreatorServicevBirthday.FRAMES_PER_PHOTO));
        }
    }

    /**
     * Clears the image loader's disk cache, which must not run on the main thread.
     */
    public class CacheClearThread extends Thread {
        @Override
        public void run() {
            Glide.get(Birthday_Editor.this).clearDiskCache();
        }
    }

    /**
     * Waits until the frames are made, then starts the preview from the first frame.
     */
    public class ImageLoadThread extends Thread {
        @Override
        public void run() {
            // Polls every 100 ms; an interrupt ends the thread without starting the preview.
            while (!MyApplication.imagesReady) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
            // Posted because PreviewPlayer.run updates views, which only the main thread may do;
            // reset also starts again from frame 0.
            handler.post(() -> playerRunnable.reset());
        }
    }

    /**
     * The seconds each photo can be shown; a tap saves the choice through SpeedSelectListener.
     */
    public class DurationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Gives onBindViewHolder and SpeedSelectListener access to the activity's duration.
         */
        public final Birthday_Editor owner = Birthday_Editor.this;
        public final float[] durations = {1f, 1.5f, 2f, 2.5f, 3f, 4f, 5f};

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            TextView view = new TextView(parent.getContext());
            view.setPadding(30, 20, 30, 20);
            // An anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(view) {};
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView view = (TextView) holder.itemView;
            view.setText(durations[position] + " s");
            // Highlights the entry equal to the current duration; a saved value not in the list
            // highlights none.
            view.setTextColor(durations[position] == owner.duration ? Color.YELLOW : Color.WHITE);
            // A new listener on each bind carries that row's seconds.
            view.setOnClickListener(new SpeedSelectListener(this, durations[position]));
        }

        @Override
        public int getItemCount() {
            return durations.length;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birthday_editor);
        application = MyApplication.instance;
        requestManager = Glide.with(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // 2 seconds when nothing has been saved yet.
        duration = preferences.getFloat("second", 2f);
        application.duration = duration;
        previewView = findViewById(R.id.ivPreview);
        frameView = findViewById(R.id.ivFrame);
        loadingView = findViewById(R.id.loadingView);
        durationLayout = findViewById(R.id.durationLayout);
        // No frame is chosen yet, so a frame file left by an earlier video goes.
        FileUtils.deleteRecursive(FileUtils.frameFile);
        setList(R.id.rvThemes, new ThemeAdapter(this));
        // The frame list gets the "type" extra the screen was started with, which is null when the
        // extra is absent.
        setList(R.id.rvFrames, new BirthdayFrameAdapter(this, getIntent().getStringExtra("type")));
        setList(R.id.rvDuration, new DurationAdapter());
        findViewById(R.id.tvBack).setOnClickListener(new BirthdayEditorBackListener(this));
        findViewById(R.id.tvCreate).setOnClickListener(new BirthdayEditorCreateListener(this));
        // The same button shows and hides the duration list.
        findViewById(R.id.tvDuration).setOnClickListener(v -> durationLayout.setVisibility(
                durationLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        findViewById(R.id.tvSong).setOnClickListener(v ->
                startActivityForResult(new Intent(this, SongEditBirthday.class), 101));
        // The frames are made (again from the lowest changed photo) for the current theme.
        MyApplication.imagesReady = false;
        Intent intent = new Intent(this, ImageCreatorServicevBirthday.class);
        intent.putExtra("selected_theme", application.getCurrentTheme());
        startService(intent);
        // Started after imagesReady is cleared, so it waits for this run's frames rather than an
        // old flag.
        new ImageLoadThread().start();
    }

    public void setList(int id, RecyclerView.Adapter adapter) {
        RecyclerView list = findViewById(id);
        // Every list on this screen scrolls horizontally.
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending tick so the loop stops touching this screen's views.
        playerRunnable.pause();
    }
}
