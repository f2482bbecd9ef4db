/*
 * Tests the progress screen, which shows video making in two halves. The first test passes
 * progress runnables straight to the activity and checks the mapped percentage in the text, the
 * counter and the circular bar, that Back does nothing, and that stopping clears the application's
 * link to the activity. The second starts a song through ShadowMediaPlayer and confirms the cancel
 * dialog, expecting the screen to finish and the player to be stopped.
 */
package cylavan.birthdayphoto.videomaker.Activities;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import app.seektest.ProgressFirstHalfRunnable;
import app.seektest.ProgressSecondHalfRunnable;
import cylavan.birthdayphoto.videomaker.Album_listTest;
import cylavan.birthdayphoto.videomaker.Application.MyApplication;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProgressBirthdayTest {
    @Test
    public void halvesMapOntoTheBarWhileShownAndBackIsSwallowed() {
        ActivityController<ProgressBirthday> controller = Robolectric.buildActivity(ProgressBirthday.class).setup();
        ProgressBirthday activity = controller.get();
        // While shown, the activity is held as app.progressActivity.
        assertSame(activity, activity.app.progressActivity);
        // Frames 40% made is 10% of the bar; encoding 40% done is 25 + 30.
        new ProgressFirstHalfRunnable(activity, 40).run();
        // The text is read after 400 ms of looper time, so updates the runnable posts with a delay
        // have run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("10.00%", activity.progressText.getText().toString());
        new ProgressSecondHalfRunnable(activity, 40).run();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("55.00%", activity.progressText.getText().toString());
        assertEquals("55.00%", activity.Counttxt.getText().toString());
        assertEquals(55f, activity.circularProgressBar.progress, 0.01f);

        // A full down-up Back press is swallowed and the activity keeps running.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        controller.pause().stop();
        // After stop the application no longer holds the activity.
        assertNull(activity.app.progressActivity);
    }

    @Test
    public void confirmedCancelStopsTheSongAndCloses() throws Exception {
        MediaPlayer player = new MediaPlayer();
        // ShadowMediaPlayer needs media info for the source before prepare: 2000 ms long, with no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("song.m4a"), new ShadowMediaPlayer.MediaInfo(2000, 0));
        player.setDataSource("song.m4a");
        player.prepare();
        player.start();
        // Cancelling is expected to stop the player held in MyApplication.player.
        MyApplication.player = player;
        ProgressBirthday activity = Robolectric.buildActivity(ProgressBirthday.class).setup().get();
        activity.Canceltxt.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // The stop can happen off the main thread, so the test waits for it with
        // Album_listTest.await.
        Album_listTest.await(() -> !player.isPlaying());
        // Cleared before the final assert so a failure leaves no player behind for later tests.
        MyApplication.player = null;
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player).getState());
    }
}
