/*
 * Works on a worker thread started per start command. It polls the frame maker until frames are
 * ready, copies their paths, writes an ffmpeg concat list, builds and runs the ffmpeg command, and
 * parses its output for progress. A cancel can arrive at any time through cancelReceiver on the
 * main thread. The volatile cancelled, process and videoFile fields let the receiver and the
 * worker see each other's state, and the worker rechecks cancelled around process start and after
 * ffmpeg exits. On success the file goes into the media store, and the progress screen gets its
 * path on the main thread.
 */
package cylavan.birthdayphoto.videomaker.Services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.ffmpeg.FileUtils;
import app.seektest.ProgressCompleteRunnable;
import app.seektest.ProgressFirstHalfRunnable;
import app.seektest.ProgressSecondHalfRunnable;
import cylavan.birthdayphoto.videomaker.Activities.ProgressBirthday;
import cylavan.birthdayphoto.videomaker.Activities.SongEditBirthday;
import cylavan.birthdayphoto.videomaker.Application.MyApplication;
import cylavan.birthdayphoto.videomaker.R;

/**
 * Makes the mp4 from the made frames, the chosen frame overlay and the trimmed song with the
 * installed ffmpeg, into the album folder. Reports 0-25 while the frames are made and 25-100 while
 * ffmpeg encodes; the "action.MAIN" broadcast cancels it and leaves nothing in the album.
 */
public class BirthdayCreateVideoService extends Service {
    /**
     * The encoded position in ffmpeg's progress lines, for example "time=00:01:02.50".
     */
    public static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    public MyApplication application;
    /**
     * Progress and completion are posted to the main thread, where the progress screen's views are
     * updated.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public volatile Process process;
    public volatile File videoFile;
    /**
     * Set by the receiver and read by the worker between steps.
     */
    public volatile boolean cancelled = false;

    /**
     * Sent by ProgressCancelListener: kills ffmpeg, drops the partial file and stops.
     */
    public final BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            cancelled = true;
            if (process != null) {
                process.destroy();
            }
            if (videoFile != null) {
                videoFile.delete();
            }
            stopSelf();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        application = MyApplication.instance;
        IntentFilter filter = new IntentFilter("action.MAIN");
        // From API 33 a runtime-registered receiver must state whether it is exported; not
        // exported limits it to broadcasts from the app itself.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(cancelReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(cancelReceiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command gets its own thread, and onStartCommand returns at once.
        new Thread() {
            @Override
            public void run() {
                createVideo();
            }
        }.start();
        // Not sticky: if the process is killed, the encode is not restarted.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate. stopSelf, called from the worker or the receiver,
        // leads here.
        unregisterReceiver(cancelReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Runs on a worker thread: waits for the frames, writes the ffmpeg list, encodes, then adds
     * the video to the media store and hands it to the progress screen.
     */
    public void createVideo() {
        // The frame maker adds frames to videoImages while it runs.
        int expected = application.selectedImages.size() * ImageCreatorServicevBirthday.FRAMES_PER_PHOTO;
        // The loop ends when imagesReady is set, on cancel, or when the frame maker's service is
        // no longer running. The service check stops a frame maker that returned early from
        // holding this loop forever.
        while (!MyApplication.imagesReady && !cancelled
                && MyApplication.isServiceRunning(this, ImageCreatorServicevBirthday.class)) {
            // First-half progress is frames made over frames expected. With 4 photos, 40 frames
            // are expected, so 10 made reports 25.
            postProgress(true, application.videoImages.size() * 100f / expected);
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                return;
            }
        }
        // A copy, so frames the maker adds or removes later do not change the list being encoded.
        ArrayList<String> frames = new ArrayList<>(application.videoImages);
        // With a duration of 2 s and 10 frames per photo, each frame lasts 0.2 s.
        float frameSeconds = application.duration / ImageCreatorServicevBirthday.FRAMES_PER_PHOTO;
        File albumDir = new File(Environment.getExternalStorageDirectory(), getString(R.string.foldername));
        albumDir.mkdirs();
        // The name uses the current time in ms, so each video gets a new file. The field is
        // volatile so the receiver can delete it.
        videoFile = new File(albumDir, "Birthday_" + System.currentTimeMillis() + ".mp4");
        File list = new File(FileUtils.tempDir, "video.txt");
        try {
            // Each frame is shown for its share of the photo's duration.
            FileWriter writer = new FileWriter(list);
            for (String frame : frames) {
                // Each frame gets a concat-demuxer pair of lines. %.6f with Locale.US keeps a dot
                // as the decimal separator whatever the device locale.
                writer.write("file '" + frame + "'\nduration " + String.format(Locale.US, "%.6f", frameSeconds) + "\n");
            }
            writer.close();
            // The frame wait and the list are done, so the first half ends at 100.
            postProgress(true, 100);
            // -y overwrites without asking, -nostdin stops ffmpeg reading standard input, and
            // -safe 0 lets the concat list hold absolute paths.
            ArrayList<String> command = new ArrayList<>(Arrays.asList(FileUtils.getFfmpegPath(this),
                    "-y", "-nostdin", "-f", "concat", "-safe", "0", "-i", list.getPath()));
            // Even dimensions for libx264; the frame is scaled to the video's size and drawn over it.
            String graph = "[0:v]scale=trunc(iw/2)*2:trunc(ih/2)*2";
            int songInput = 1;
            if (FileUtils.frameFile.exists()) {
                command.addAll(Arrays.asList("-i", FileUtils.frameFile.getPath()));
                // scale2ref scales the frame overlay to the slideshow's size, and overlay then
                // draws it from the top-left. The overlay becomes input 1, so the song moves to
                // input 2.
                graph += "[b];[1:v][b]scale2ref[f][s];[s][f]overlay=0:0";
                songInput = 2;
            }
            String song = SongEditBirthday.songPath;
            if (song != null) {
                // -ss before -i seeks within the song input itself, so audio starts at
                // songStartMs; 1500 ms is written as 1.500.
                command.addAll(Arrays.asList("-ss", String.format(Locale.US, "%.3f", SongEditBirthday.songStartMs / 1000f), "-i", song));
            }
            // The graph ends in yuv420p, and its [v] output is the only video stream mapped.
            command.addAll(Arrays.asList("-filter_complex", graph + ",format=yuv420p[v]", "-map", "[v]"));
            if (song != null) {
                // -shortest ends the output when the shorter of video and song ends.
                command.addAll(Arrays.asList("-map", songInput + ":a", "-c:a", "aac", "-shortest"));
            }
            // The output rate is one frame per frame duration: 0.2 s frames give 5 fps.
            command.addAll(Arrays.asList("-r", String.format(Locale.US, "%.6f", 1 / frameSeconds),
                    "-c:v", "libx264", "-pix_fmt", "yuv420p", videoFile.getPath()));
            // Cancel is checked before and after the start. A cancel before the start skips
            // ffmpeg. One arriving before process was assigned found process null, so the worker
            // destroys ffmpeg itself.
            if (cancelled) {
                return;
            }
            Process ffmpeg = new ProcessBuilder(command).redirectErrorStream(true).start();
            process = ffmpeg;
            if (cancelled) {
                ffmpeg.destroy();
            }
            // ffmpeg ends its progress lines with '\r', its other lines with '\n'.
            float total = frames.size() * frameSeconds;
            Reader reader = new InputStreamReader(ffmpeg.getInputStream());
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = reader.read()) != -1) {
                // Reads one char at a time, so progress lines ending in '\r' are handled as they
                // arrive rather than waiting for a newline.
                if (c != '\r' && c != '\n') {
                    line.append((char) c);
                    continue;
                }
                Matcher m = TIME.matcher(line);
                if (m.find()) {
                    float seconds = Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Float.parseFloat(m.group(3));
                    postProgress(false, Math.min(100, seconds * 100 / total));
                }
                // Cleared at every '\r' or '\n'. The empty lines between a '\r\n' pair match
                // nothing.
                line.setLength(0);
            }
            // Output is fully drained before waitFor, so ffmpeg never blocks on a full pipe while
            // the worker waits.
            int exit = ffmpeg.waitFor();
            // After a cancel, ffmpeg was destroyed, so its exit code is ignored and the output is
            // deleted once more, in case it was written after the receiver's delete.
            if (cancelled) {
                videoFile.delete();
                return;
            }
            if (exit != 0) {
                Log.e("createVideo", "ffmpeg exit " + exit);
                videoFile.delete();
                stopSelf();
                return;
            }
        } catch (Exception e) {
            // Any failure, such as an unwritable list or an unstartable ffmpeg, deletes the output
            // and stops the service without telling the progress screen.
            e.printStackTrace();
            videoFile.delete();
            stopSelf();
            return;
        }
        // Registered so Album_list's media store query finds it.
        ContentValues values = new ContentValues();
        values.put("_data", videoFile.getAbsolutePath());
        // The title is the file name with ".mp4" removed.
        values.put("title", videoFile.getName().replace(".mp4", ""));
        values.put("mime_type", "video/mp4");
        values.put("date_added", System.currentTimeMillis() / 1000);
        getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        postProgress(false, 100);
        stopSelf();
        // Captured before posting, since the runnable runs later on the main thread.
        final String path = videoFile.getAbsolutePath();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // progressActivity is cast to ProgressBirthday, so any other ProgressListener
                // there throws ClassCastException.
                ProgressBirthday activity = (ProgressBirthday) application.progressActivity;
                if (activity != null) {
                    activity.label = path;
                    // Runs directly inside the posted runnable, already on the main thread.
                    new ProgressCompleteRunnable(activity).run();
                }
            }
        });
    }

    /**
     * Posts a progress value (0-100 of its half) to the progress screen while it is showing.
     */
    public void postProgress(boolean firstHalf, float progress) {
        // Nothing is posted while no progress screen is registered, so updates from that time are
        // dropped.
        ProgressBirthday activity = (ProgressBirthday) application.progressActivity;
        if (activity != null) {
            handler.post(firstHalf ? new ProgressFirstHalfRunnable(activity, progress) : new ProgressSecondHalfRunnable(activity, progress));
        }
    }
}
