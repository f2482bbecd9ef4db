/*
 * Runs the video pipeline end to end: photos and a song are made with the machine's ffmpeg, the
 * editor starts the frame service, the video service renders into the album folder, and the
 * progress screen opens the player. A second test checks that a cancel while frames are still
 * being made stops the service and adds nothing. The service renders on its own threads, so
 * awaitWorker joins them before results are read, and the main looper is then idled so the
 * progress screen can act on what was posted. run, photos and awaitWorker are shared with the
 * other tests.
 */
package cylavan.birthdayphoto.videomaker.Services;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import app.adapters.BirthdayFrameAdapter;
import app.ffmpeg.FfmpegInstallTask;
import app.ffmpeg.FfmpegManager;
import app.ffmpeg.FileUtils;
import app.video.model.FolderItem;
import cylavan.birthdayphoto.videomaker.Activities.Birthday_Editor;
import cylavan.birthdayphoto.videomaker.Activities.ImageSelection_1Test;
import cylavan.birthdayphoto.videomaker.Activities.ProgressBirthday;
import cylavan.birthdayphoto.videomaker.Activities.SongEditBirthday;
import cylavan.birthdayphoto.videomaker.Application.MyApplication;
import cylavan.birthdayphoto.videomaker.R;
import cylavan.birthdayphoto.videomaker.Video_vieww;
import stubs.MediaStoreProvider;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics make the photos and frames real bitmaps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BirthdayCreateVideoServiceTest {
    /** Runs the machine's ffmpeg or ffprobe and returns its output. */
    public static String run(String... command) throws Exception {
        // Merging stderr into stdout keeps all output in one stream, and reading it to the end
        // before waitFor keeps a full pipe from stalling the process.
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes()).trim();
        // A nonzero exit fails the assert with the tool's output as its message.
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    /** Makes n tiny photos under the device's storage folder Photos. */
    public static File photos(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            // Photos are named by index, 0.jpg up to n-1.jpg.
            ImageSelection_1Test.photo("Photos/" + i + ".jpg");
        }
        return new File(Environment.getExternalStorageDirectory(), "Photos");
    }

    /** Waits (bounded) for the service's worker threads to end. */
    public static void awaitWorker() throws InterruptedException {
        // Threads whose class is nested in BirthdayCreateVideoService are taken as its workers,
        // and each is joined for at most 60 s.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getEnclosingClass() == BirthdayCreateVideoService.class) {
                t.join(60000);
            }
        }
    }

    @Test
    public void createButtonRendersPhotosWithFrameAndSongIntoAlbumAndOpensPlayer() throws Exception {
        photos(3);
        File song = new File(Environment.getExternalStorageDirectory(), "song.m4a");
        // Ten seconds of tone, which after the 2 s start still outlasts the 3 s video.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=d=10", "-c:a", "aac", song.getPath());
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        MyApplication app = MyApplication.instance;
        // Storage allowed: the photos are listed and a new manager installs ffmpeg in this app
        FfmpegManager.instance = null;
        app.continueAfterPermission();
        // Blocking until ffmpeg is installed means the render never starts without it.
        FfmpegManager.instance.installTask.get();
        // Every photo in the Photos folder becomes selected.
        app.selectedImages.addAll(app.getImagesByFolder("Photos"));
        SongEditBirthday.songPath = song.getPath();
        SongEditBirthday.songStartMs = 2000;
        // Each photo is given 1 s through the second preference, so three photos make 3000 ms of
        // video.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putFloat("second", 1f).commit();
        Birthday_Editor editor = Robolectric.buildActivity(Birthday_Editor.class, new Intent(app, Birthday_Editor.class).putExtra("type", "birth")).setup().get();
        // The editor starts the frame service; its intent is taken and onHandleIntent is called on
        // this thread, so the frames exist when it returns.
        Intent frames = shadowOf(app).getNextStartedService();
        Robolectric.buildService(ImageCreatorServicevBirthday.class, frames).create().get().onHandleIntent(frames);
        RecyclerView list = editor.findViewById(R.id.rvFrames);
        ((BirthdayFrameAdapter.FrameViewHolder) list.findViewHolderForAdapterPosition(1)).clickable.performClick();
        assertTrue(FileUtils.frameFile.exists());
        editor.findViewById(R.id.tvCreate).performClick();
        // The progress screen and the video service are built from the intents the editor and the
        // app actually started.
        ProgressBirthday progress = Robolectric.buildActivity(ProgressBirthday.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        // startCommand(0, 1) passes flags 0 and start id 1.
        Robolectric.buildService(BirthdayCreateVideoService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        awaitWorker();
        Intent player = null;
        // The player is started from the main thread after the worker ends, so the looper is idled
        // in 50 ms steps for up to 5 s of wall time.
        for (long end = System.currentTimeMillis() + 5000; player == null && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            player = shadowOf(progress).getNextStartedActivity();
        }
        assertEquals(Video_vieww.class.getName(), player.getComponent().getClassName());
        File video = new File(player.getStringExtra("videourl"));
        // The progress screen's label shows the output path, and its progress has moved.
        assertEquals(progress.label, video.getPath());
        assertTrue(progress.progress > 0);
        // The video lands in the folder named by R.string.foldername on external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory() + "/" + app.getString(R.string.foldername)), video.getParentFile());
        // Three photos at 1 s each give 3000 ms, allowed to be off by 200.
        assertEquals(3000, MediaStoreProvider.durationMs(video), 200);
        // ffprobe prints one stream type per line: the video stream, then the song's audio.
        assertEquals("video\naudio", run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", video.getPath()));
    }

    @Test
    public void cancelWhileFramesAreMadeStopsAndAddsNoVideo() throws Exception {
        MyApplication app = MyApplication.instance;
        FolderItem item = new FolderItem();
        // photos(1) returns the folder, so the single photo is 0.jpg inside it.
        item.imagePath = photos(1) + "/0.jpg";
        app.selectedImages.add(item);
        // Frames are made directly for the selected theme, and ffmpeg is installed before the
        // service starts.
        new ImageCreatorServicevBirthday().makeFrames(app.selectedTheme);
        new FfmpegInstallTask(app, "x86", null).doInBackground();
        // The frame maker is still running
        MyApplication.imagesReady = false;
        // With imagesReady false and the frame service listed as running, the video service waits
        // instead of rendering.
        ActivityManager.RunningServiceInfo maker = new ActivityManager.RunningServiceInfo();
        maker.service = new ComponentName(app, ImageCreatorServicevBirthday.class);
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setServices(Collections.singletonList(maker));
        ProgressBirthday progress = Robolectric.buildActivity(ProgressBirthday.class).setup().get();
        ServiceController<BirthdayCreateVideoService> service = Robolectric.buildService(BirthdayCreateVideoService.class).create().startCommand(0, 1);
        // Cancel asks for confirmation, and the positive button confirms it.
        progress.Canceltxt.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The frames then get made: a cancelled service must not go on to render them.
        MyApplication.imagesReady = true;
        // Taking the frame service off the running list ends the wait.
        shadowOf(manager).setServices(Collections.emptyList());
        awaitWorker();
        shadowOf(getMainLooper()).idle();
        // The cancelled run must finish the progress screen, stop the service itself, leave the
        // album empty and open no player.
        assertTrue(progress.isFinishing());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        File album = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.foldername));
        // Arrays.toString gives "null" for a missing folder, so "[]" also proves the folder exists
        // and is empty.
        assertEquals("[]", Arrays.toString(album.list()));
        assertNull(shadowOf(progress).getNextStartedActivity());
    }
}
