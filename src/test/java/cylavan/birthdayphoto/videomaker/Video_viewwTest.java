/*
 * Drives the video screen through one file. The seek bar and labels take the file's 65 s length,
 * and a user seek followed by play/pause keeps the progress updater posted only while playing.
 * Completion rewinds to 00:00, and a playback error is reported by a toast before back finishes
 * the screen.
 */
package cylavan.birthdayphoto.videomaker;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import stubs.MediaInfoProvider;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Video_viewwTest {
    @Test
    public void playsTheFileWithItsRealDuration() throws Exception {
        // The 65 given here shows up as a 65000 ms seek bar maximum and as "01:05", one minute
        // five seconds.
        File f = Album_listTest.video(new File(Environment.getExternalStorageDirectory(), "Birthday Video Maker"), "v.mp4", 65);
        Video_vieww v = Robolectric.buildActivity(Video_vieww.class, new Intent().putExtra("videourl", f.getPath())).setup().get();
        // The player returned here is reused below to signal completion and an error.
        MediaPlayer player = MediaInfoProvider.prepare(v.videoView);
        assertEquals(65000, v.seekBar.getMax());
        assertEquals("01:05", v.timeRightText.getText().toString());
        assertFalse(v.videoView.isPlaying());

        // The user drags to 30 s and plays: the updater follows the position until pause or the end
        shadowOf(v.seekBar).getOnSeekBarChangeListener().onProgressChanged(v.seekBar, 30000, true);
        assertEquals("00:30", v.timeLeftText.getText().toString());
        v.playButton.performClick();
        assertTrue(v.videoView.isPlaying());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(30000, v.seekBar.getProgress());
        v.playButton.performClick();
        assertFalse(v.videoView.isPlaying());
        assertFalse(v.handler.hasCallbacks(v.progressUpdater));
        v.playButton.performClick();
        MediaInfoProvider.complete(v.videoView, player);
        assertEquals(0, v.seekBar.getProgress());
        assertEquals("00:00", v.timeLeftText.getText().toString());
        assertFalse(v.videoView.isPlaying());
        assertFalse(v.handler.hasCallbacks(v.progressUpdater));

        // A file the player cannot play: the error is handled and told
        assertTrue(shadowOf(v.videoView).getOnErrorListener().onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
        assertEquals("Video Player Supporting issue.", ShadowToast.getTextOfLatestToast());
        v.onBackPressed();
        assertTrue(v.isFinishing());
    }
}
