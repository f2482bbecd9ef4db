/*
 * onCreate wires the controls, finds the song and starts two background jobs: SeekTestThread, and
 * loadTask, which reads the frame table through AudioFile, joins the seek thread and then posts
 * showSong to the main thread. showSong draws a bitmap waveform and sets the seek bar's range to
 * the song's length in ms. Moving the bar updates startPosition, the label and the marker.
 * keepLoading and readError let cancel, destroy and error paths cut the flow short, and songPath
 * with songStartMs carry the choice beyond this screen.
 */
package cylavan.birthdayphoto.videomaker.Activities;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.FutureTask;

import app.seektest.SeekTestThread;
import app.seektest.ShowPanelRunnable;
import app.seektest.ShowViewRunnable;
import app.seektest.SongEditCancelDialogListener;
import app.seektest.SongEditCancelListener;
import app.seektest.SongEditFinishListener;
import app.seektest.SongEditProgressListener;
import app.seektest.SongEditTouchListener;
import audio.codecs.AudioCodec;
import audio.codecs.AudioFile;
import cylavan.birthdayphoto.videomaker.Application.MyApplication;
import cylavan.birthdayphoto.videomaker.R;

/**
 * Trims the video's song: reads its frames into a waveform, plays from the chosen start when the
 * waveform is touched, and on "Done" keeps the song and start for the video. The song is the
 * "song_path" extra, else the first .m4a/.aac under the external storage folder.
 */
public class SongEditBirthday extends AppCompatActivity {
    /**
     * Song and start (ms) chosen with "Done"; null while none is chosen. The video service reads
     * them.
     */
    public static String songPath;
    /**
     * The start in ms within songPath; it means something only once songPath is set.
     */
    public static int songStartMs;

    /**
     * The current start in ms, kept in step with the seek bar.
     */
    public int startPosition;
    public FutureTask<Void> loadTask;
    /**
     * Cleared when the loading dialog is cancelled or the screen closes; the loader then stops.
     */
    public volatile boolean keepLoading = true;
    public ProgressDialog progressDialog;
    public long lastProgressTime;
    public Handler handler;
    public MediaPlayer mediaPlayer;
    public File sourceFile;
    public boolean canSeekAccurately;
    public ImageView panelView, overlayView;
    public boolean panelVisible, overlayVisible;
    /**
     * Null after a failed, unmatched or stopped read; set on the loader thread and read in
     * showSong after the post.
     */
    public AudioCodec audioFile;
    public Thread seekTestThread;
    /**
     * Once set, showSong returns early, so the error dialog stays the only outcome.
     */
    public boolean readError;
    public SeekBar seekBar;
    public TextView startText;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_song_edit);
        handler = new Handler();
        panelView = findViewById(R.id.waveform);
        overlayView = findViewById(R.id.start_marker);
        overlayView.setImageAlpha(0);
        seekBar = findViewById(R.id.start_seek);
        startText = findViewById(R.id.start_text);
        findViewById(R.id.trim_area).setOnTouchListener(new SongEditTouchListener(this));
        findViewById(R.id.cancel_button).setOnClickListener(new SongEditCancelListener(this));
        findViewById(R.id.done_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                songPath = sourceFile.getAbsolutePath();
                songStartMs = startPosition;
                // Pausing stops the song playing on after the screen closes.
                if (mediaPlayer.isPlaying())
                    mediaPlayer.pause();
                finish();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // The marker moves across the waveform; for example the middle of the song puts
                // it half way.
                startPosition = progress;
                startText.setText("Start " + formatTime(progress));
                // For example a 600 px panel, a 20 px marker, a max of 180000 and progress 90000
                // give 580 * 0.5 = 290 px.
                overlayView.setTranslationX(progress * (float) (panelView.getWidth() - overlayView.getWidth()) / bar.getMax());
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });

        String path = getIntent().getStringExtra("song_path");
        sourceFile = path != null ? new File(path) : findSong(Environment.getExternalStorageDirectory());
        if (sourceFile == null) {
            // Returns before the dialog and threads are started.
            handleReadError();
            return;
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("Loading...");
        // Cancelable, so the back button can stop the load through SongEditCancelDialogListener.
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new SongEditCancelDialogListener(this));
        progressDialog.show();
        // The seek test builds mediaPlayer for sourceFile; the loader waits for it before showing
        // the song.
        seekTestThread = new SeekTestThread(this);
        // Started before the loader so both run at the same time; the loader joins it later.
        seekTestThread.start();
        loadTask = new FutureTask<Void>(new Runnable() {
            @Override
            public void run() {
                try {
                    // create returns null for an unknown extension or a stopped read; an exception
                    // also leaves audioFile null.
                    audioFile = AudioFile.create(sourceFile, new SongEditProgressListener(SongEditBirthday.this));
                } catch (Exception e) {
                    e.printStackTrace();
                    audioFile = null;
                }
                try {
                    // An interrupt skips the wait and goes on to showSong.
                    seekTestThread.join();
                } catch (InterruptedException e) {
                }
                // showSong touches views, so it is posted to the main-thread handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showSong();
                    }
                });
            }
        }, null);
        new Thread(loadTask).start();
    }

    /**
     * Runs on the main thread once the song is read: a cancelled load closes the screen, an
     * unreadable song shows the read error, else the waveform and the start picker appear.
     */
    public void showSong() {
        // Dismissed first, so no path below leaves the dialog open.
        progressDialog.dismiss();
        if (readError)
            return;
        // keepLoading is cleared by a cancelled dialog or onDestroy, so the screen closes instead
        // of showing the song.
        if (!keepLoading) {
            finish();
            return;
        }
        if (audioFile == null) {
            handleReadError();
            return;
        }
        MyApplication.player = mediaPlayer;
        // Seconds to whole ms; 3.02 s gives 3020.
        int duration = (int) (audioFile.getDuration() * 1000);
        ((TextView) findViewById(R.id.song_info)).setText(sourceFile.getName() + "\n" + formatTime(duration)
                + ", " + audioFile.getSampleRate() + " Hz, " + audioFile.getChannels() + " ch");
        // The bar then runs from 0 to the song's length in ms, the same unit as startPosition.
        seekBar.setMax(duration);
        startText.setText("Start " + formatTime(startPosition));
        // One bar per column, as tall as the largest frame in it relative to the largest frame.
        int[] sizes = audioFile.getFrameSizes();
        // One column per frame, up to 600. At least 1 keeps the bitmap valid for an empty song,
        // and max starting at 1 keeps the division below from dividing by 0.
        int width = Math.max(1, Math.min(sizes.length, 600)), height = 100, max = 1;
        for (int size : sizes)
            max = Math.max(max, size);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.colorPrimary));
        for (int i = 0; i < sizes.length; i++) {
            // Long math keeps i * width from overflowing. With 1200 frames in 600 columns, frames
            // 0 and 1 share column 0 and the later bar draws over the earlier one.
            int x = (int) ((long) i * width / sizes.length);
            // A frame half the largest size is 50 px tall, centred from 25 to 75.
            float h = sizes[i] * (float) height / max;
            canvas.drawRect(x, (height - h) / 2, x + 1, (height + h) / 2, paint);
        }
        panelView.setImageBitmap(bitmap);
        handler.post(new ShowPanelRunnable(this));
        handler.post(new ShowViewRunnable(this));
    }

    /**
     * Shows the read error; its button closes the screen.
     */
    public void handleReadError() {
        // Set before the dialog so a later showSong skips its work.
        readError = true;
        new AlertDialog.Builder(this).setMessage(R.string.read_error).setCancelable(false)
                .setPositiveButton(android.R.string.ok, new SongEditFinishListener(this)).show();
    }

    /**
     * Plays the song from where the player was put.
     */
    public static void startPlayback(SongEditBirthday activity) {
        activity.mediaPlayer.start();
    }

    /**
     * First .m4a or .aac in dir and its folders by name, skipping hidden ones; null if none.
     */
    public static File findSong(File dir) {
        File[] files = dir.listFiles();
        if (files == null)
            return null;
        // Sorted so the same song is found each time; File compares by path name.
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.US);
            if (name.startsWith("."))
                continue;
            // Folders are searched depth first, before the siblings that sort after them.
            File song = file.isDirectory() ? findSong(file) : name.endsWith(".m4a") || name.endsWith(".aac") ? file : null;
            if (song != null)
                return song;
        }
        return null;
    }

    /**
     * ms as m:ss; for example 65000 gives "1:05".
     */
    public static String formatTime(int ms) {
        // For 65000, 65000 / 60000 = 1 and 65000 / 1000 % 60 = 5.
        return String.format(Locale.US, "%d:%02d", ms / 60000, ms / 1000 % 60);
    }

    @Override
    public void onPause() {
        super.onPause();
        // mediaPlayer stays null until the seek test sets it, hence the check.
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            mediaPlayer.pause();
    }

    @Override
    public void onDestroy() {
        // The loader's listener and showSong read this flag, so loading stops and showSong
        // finishes the screen instead of drawing.
        keepLoading = false;
        super.onDestroy();
    }
}
