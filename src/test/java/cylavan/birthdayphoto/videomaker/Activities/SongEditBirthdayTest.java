/*
 * Tests the song trimming screen that the editor opens: loading a real AAC file made with the
 * machine's ffmpeg, picking a start point, and handing the song on to the video service, plus the
 * error, cancel and cached seek-test paths. Songs are written under external storage and
 * registered with MediaInfoProvider so the shadow media player knows their length. The chosen
 * song, start and player live in statics on SongEditBirthday and MyApplication, so forgetSong
 * clears them after every test. load waits for the screen's background loader before anything it
 * shows is read.
 */
package cylavan.birthdayphoto.videomaker.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import app.ffmpeg.FfmpegInstallTask;
import app.ffmpeg.FileUtils;
import app.video.model.FolderItem;
import cylavan.birthdayphoto.videomaker.Application.MyApplication;
import cylavan.birthdayphoto.videomaker.R;
import cylavan.birthdayphoto.videomaker.Services.BirthdayCreateVideoService;
import stubs.MediaInfoProvider;
import stubs.MediaStoreProvider;

import static cylavan.birthdayphoto.videomaker.Services.BirthdayCreateVideoServiceTest.run;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SongEditBirthdayTest {
    /**
     * One day in milliseconds, 24 * 3600 * 1000 = 86,400,000, used to age the cached seek-test
     * date.
     */
    static final long DAY = 24 * 3600 * 1000L;

    @After
    public void forgetSong() {
        // These statics outlive the activity and the test, so each is put back to its empty value
        // for the next test.
        SongEditBirthday.songPath = null;
        SongEditBirthday.songStartMs = 0;
        MyApplication.player = null;
        MyApplication.imagesReady = false;
    }

    /** 2 s of a 440 Hz tone in an .m4a under Music/, its real length given to the media player. */
    static File makeSong() throws Exception {
        File song = new File(Environment.getExternalStorageDirectory(), "Music/song.m4a");
        song.getParentFile().mkdirs();
        // Writes two seconds of a 440 Hz sine as AAC; run fails the test if ffmpeg exits with a
        // nonzero code.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=2", "-c:a", "aac", song.getPath());
        // Registering the path lets the shadow media player prepare this file with its length.
        MediaInfoProvider.register(song.getPath());
        return song;
    }

    /** Opens the screen and waits for its loader, which waits for the seek test, then shows the song. */
    static SongEditBirthday load(ActivityController<SongEditBirthday> controller) throws Exception {
        SongEditBirthday screen = controller.setup().get();
        // Blocks for at most 30 s on the loader, so a loader that never ends fails the test
        // instead of hanging it.
        screen.loadTask.get(30, TimeUnit.SECONDS);
        // Running the main looper lets whatever the loader posted to the UI thread reach the views
        // before the caller asserts.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    @Test
    public void editorSongButtonTrimsM4aAndDoneSongGoesUnderVideo() throws Exception {
        File song = makeSong();
        // The editor is opened for a birthday video; its song button starts the trim screen, and
        // that started intent is replayed into a fresh controller.
        Birthday_Editor editor = Robolectric.buildActivity(Birthday_Editor.class,
                new Intent().putExtra("type", "birth")).setup().get();
        editor.findViewById(R.id.tvSong).performClick();
        SongEditBirthday screen = load(Robolectric.buildActivity(SongEditBirthday.class, shadowOf(editor).getNextStartedActivity()));
        // Progress above zero with the dialog hidden means loading ran and finished.
        assertTrue(screen.progressDialog.getProgress() > 0);
        assertFalse(screen.progressDialog.isShowing());
        // Read from the file's boxes: about 2 s of frames, 44100 Hz, mono.
        assertEquals("song.m4a\n0:02, 44100 Hz, 1 ch", ((TextView) screen.findViewById(R.id.song_info)).getText().toString());
        // The seek bar spans the song in milliseconds, so a 2 s song gives a max near 2000, with
        // 100 ms allowed for the encoded length.
        assertEquals(2000, screen.seekBar.getMax(), 100);
        assertTrue(screen.panelVisible && screen.overlayVisible);

        // A start of 500 ms is chosen, then a finger lifted on the trim area starts playback from
        // that point.
        screen.seekBar.setProgress(500);
        // An ACTION_UP event at (5, 5) with down and event times of 0 and no meta state.
        screen.findViewById(R.id.trim_area).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper();
        assertTrue(screen.mediaPlayer.isPlaying());
        assertEquals(500, screen.mediaPlayer.getCurrentPosition());
        // Done stores the path and start in SongEditBirthday's statics and hands the prepared
        // player to MyApplication, where the service reads them.
        screen.findViewById(R.id.done_button).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(song.getPath(), SongEditBirthday.songPath);
        assertEquals(500, SongEditBirthday.songStartMs);
        assertSame(screen.mediaPlayer, MyApplication.player);
        // The handed-over player still holds the whole song, about 2000 ms, even though the chosen
        // start is 500.
        assertEquals(2000, MyApplication.player.getDuration(), 50);

        // One photo of ten frames at 0.2 s: 2 s of video, cut to the 1.5 s of song after the start.
        MyApplication app = MyApplication.instance;
        // A single red 64x48 frame is written once and listed ten times as the video's images.
        File frame = new File(FileUtils.tempDir, "frame.jpg");
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=red:size=64x48", "-frames:v", "1", frame.getPath());
        app.selectedImages.add(new FolderItem());
        for (int i = 0; i < 10; i++)
            app.videoImages.add(frame.getPath());
        // Marking the images ready lets createVideo render at once instead of waiting for frames.
        MyApplication.imagesReady = true;
        // Installs ffmpeg for the app; it must report success before the service can render.
        assertTrue(new FfmpegInstallTask(app, "x86", null).doInBackground());
        // The finished video is registered through the media provider, so a provider must answer
        // the media authority first.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        BirthdayCreateVideoService service = Robolectric.buildService(BirthdayCreateVideoService.class).create().get();
        service.createVideo();
        // ffprobe prints only the audio stream's duration in seconds.
        String audio = run("ffprobe", "-v", "error", "-select_streams", "a", "-show_entries", "stream=duration",
                "-of", "csv=p=0", service.videoFile.getPath());
        // A result near 1.5 s rather than 2 s shows the 500 ms start was applied to the track.
        assertEquals(1.5, Double.parseDouble(audio), 0.15);
    }

    @Test
    public void missingOrUnreadableSongShowsOneErrorWhoseButtonClosesScreen() throws Exception {
        // No song_path is given and storage holds no song yet, so no loader is created and the
        // error comes straight away.
        SongEditBirthday none = Robolectric.buildActivity(SongEditBirthday.class).setup().get();
        assertNull(none.loadTask);
        assertErrorCloses(none);

        // Without a song_path the screen takes its song from storage, here a file under Music/
        // holding a few bytes that make no playable song.
        File bad = new File(Environment.getExternalStorageDirectory(), "Music/bad.m4a");
        bad.getParentFile().mkdirs();
        Files.write(bad.toPath(), new byte[]{0, 0, 0, 16, 'f', 't', 'y', 'p', 'M', '4', 'A', ' ', 0, 0, 0, 0, 0, 0});
        MediaInfoProvider.register(bad.getPath());
        SongEditBirthday screen = load(Robolectric.buildActivity(SongEditBirthday.class));
        // The loader ends with no audio file, and its progress dialog must still be hidden before
        // the error shows.
        assertNull(screen.audioFile);
        assertFalse(screen.progressDialog.isShowing());
        assertErrorCloses(screen);
    }

    /**
     * Used by both halves of the error test: the read error must be the dialog showing, and its
     * positive button must end the screen.
     */
    static void assertErrorCloses(SongEditBirthday screen) {
        // Runs posted work so the error dialog exists before it is looked up.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(screen.getString(R.string.read_error), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dismiss and finish may be posted, so the looper runs again before the check.
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cancelWhileLoadingCancelsTheLoadAndCloses() throws Exception {
        File song = makeSong();
        // An untested seek takes about 2 s, and the loader waits for it
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(261, 0));
        // The song is passed by its path in the intent, so the screen does not look for one in
        // storage.
        SongEditBirthday screen = Robolectric.buildActivity(SongEditBirthday.class,
                new Intent().putExtra("song_path", song.getPath())).setup().get();
        // Cancel is pressed while the loader is still waiting on the seek test.
        screen.findViewById(R.id.cancel_button).performClick();
        assertTrue(screen.loadTask.isCancelled());
        assertTrue(screen.isFinishing());
        // Joining the seek test's thread keeps it from outliving this test.
        screen.seekTestThread.join();
    }

    @Test
    public void seekTestAnswerIsCachedForSevenDays() throws Exception {
        File song = makeSong();
        // The test plays the silence file through a file descriptor, which no path registers.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(261, 0));
        Intent intent = new Intent().putExtra("song_path", song.getPath());
        // Two ages on either side of the seven-day limit: at 6 days the stored true answer is
        // kept, at 8 days a new test runs.
        for (long age : new long[]{6 * DAY, 8 * DAY}) {
            ActivityController<SongEditBirthday> controller = Robolectric.buildActivity(SongEditBirthday.class, intent);
            // The preferences are written through the controller's activity before setup, so the
            // stored answer is there when the screen starts.
            SharedPreferences prefs = controller.get().getPreferences(0);
            // The stored date lies age ms in the past; for example 6 * DAY is 518,400,000 ms.
            long then = System.currentTimeMillis() - age;
            prefs.edit().putLong("seek_test_date", then).putBoolean("seek_test_result", true).commit();
            SongEditBirthday screen = load(controller);
            // A week old answer is tested again: the shadow player's clock stands still, so the
            // playback never moves and the answer is false.
            boolean cached = age < 7 * DAY;
            assertEquals(cached, screen.canSeekAccurately);
            // When tested again, the stored result becomes false and the date is replaced; when
            // cached, both stay as written.
            assertEquals(cached, prefs.getBoolean("seek_test_result", false));
            assertEquals(cached, prefs.getLong("seek_test_date", 0) == then);
            // Either way the loaded player is shared through MyApplication.
            assertSame(screen.mediaPlayer, MyApplication.player);
        }
        // No temporary silence file may be left in storage after the seek tests.
        assertEquals(0, Environment.getExternalStorageDirectory().list((dir, name) -> name.startsWith("silence")).length);
    }
}
