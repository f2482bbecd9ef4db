/*
 * Tests the album screen reached from home: listing the app folder's videos newest first with
 * thumbnails, deleting one after a confirmation dialog, opening the player from a row, and the
 * empty state. video makes real clips with the machine's ffmpeg, and await polls the main looper
 * because the list and thumbnails come from background work. openAlbum prepares the media provider
 * and storage permission, follows home's Album button to get the real intent, then builds the
 * album from that intent.
 */
package cylavan.birthdayphoto.videomaker;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.function.Supplier;

import app.video.VideoAdapter;
import cylavan.birthdayphoto.videomaker.Services.BirthdayCreateVideoServiceTest;
import start.StartApp;
import stubs.MediaStoreProvider;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics make decoded thumbnails real bitmaps whose width can be read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Album_listTest {
    /** Makes a red 64x48 mp4 of the given seconds with the machine's ffmpeg. */
    public static File video(File dir, String name, int seconds) throws Exception {
        // The folder may not exist yet; mkdirs leaves an existing one as it is.
        dir.mkdirs();
        File f = new File(dir, name);
        // lavfi's color source makes a solid red clip of the given length, written in yuv420p
        // pixels.
        BirthdayCreateVideoServiceTest.run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                "color=c=red:size=64x48:duration=" + seconds, "-pix_fmt", "yuv420p", f.getPath());
        return f;
    }

    /** Idles the main looper until the value is there (not null, not false), for at most 10 s. */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        // Each round runs 50 ms of looper time, then sleeps 20 ms of real time so background
        // threads can progress, and gives up after 10 s of wall time.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            T v = value.get();
            // A Boolean counts as done only when true; any other value counts as done when not
            // null.
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
        }
        // An AssertionError makes a timeout fail the test like a failed assert.
        throw new AssertionError("timed out");
    }

    /** Home's Album button opens the album; waits for its list. */
    private static Album_list openAlbum() throws InterruptedException {
        // The media provider and the storage grant are in place before home is built, so home and
        // the album can read storage without a prompt.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StartApp.STORAGE);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.albumButton.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Drops home's storage request, so only what the album starts is left
        shadowOf(home).clearNextStartedActivities();
        Album_list album = Robolectric.buildActivity(Album_list.class, intent).setup().get();
        // The adapter appears once the list is read; waiting for it means the caller gets a filled
        // list.
        await(() -> album.adapter != null);
        return album;
    }

    private static VideoAdapter.VideoHolder row(Album_list album, int position) {
        // Holders exist only for rows already laid out, so this can return null until the list is
        // drawn.
        return (VideoAdapter.VideoHolder) album.recyclerView.findViewHolderForAdapterPosition(position);
    }

    /** Taps the first row's delete icon and answers the question with the button. */
    private static AlertDialog answerDelete(Album_list album, int button) {
        // Position 0 is the newest video.
        row(album, 0).deleteButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        // Idling runs the deletion and list update the button posted.
        shadowOf(getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void listsNewestFirstDeletesOneAndOpensTheOther() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Birthday Video Maker");
        File older = video(dir, "a.mp4", 1), newer = video(dir, "b.mp4", 1);
        // Modification times decide the order: 2,000,000 ms is later than 1,000,000 ms, so b.mp4
        // must come first.
        older.setLastModified(1_000_000L);
        newer.setLastModified(2_000_000L);
        Album_list album = openAlbum();
        assertEquals(View.GONE, album.emptyView.getVisibility());
        // Each item's subtitle holds the full path of its file.
        assertEquals(newer.getPath(), album.videoList.get(0).subtitle);
        assertEquals(older.getPath(), album.videoList.get(1).subtitle);
        // Both thumbnails come through the image loader
        await(() -> row(album, 0) != null && row(album, 1) != null
                && row(album, 0).thumbnail.getDrawable() != null && row(album, 1).thumbnail.getDrawable() != null);
        // The title is the file name without .mp4.
        assertEquals("b", row(album, 0).titleView.getText().toString());
        // A width of 64 shows the thumbnail is a decoded frame of the 64x48 clip.
        assertEquals(64, ((BitmapDrawable) row(album, 0).thumbnail.getDrawable()).getBitmap().getWidth());

        // Delete asks: Cancel keeps the video, OK removes it
        AlertDialog asked = answerDelete(album, DialogInterface.BUTTON_NEGATIVE);
        // The screen is 320 px wide: the 8 px margin is 1/40 of it
        assertEquals(8f / 320, asked.getWindow().getAttributes().horizontalMargin, 1e-6);
        // Cancel leaves both the file and its row.
        assertTrue(newer.exists());
        assertEquals(2, album.adapter.getItemCount());
        answerDelete(album, DialogInterface.BUTTON_POSITIVE);
        // OK removes the file, its row, and its media entry, and confirms with a toast.
        assertFalse(newer.exists());
        assertEquals(1, album.adapter.getItemCount());
        assertEquals("Video Deleted Successfully", ShadowToast.getTextOfLatestToast());
        try (Cursor c = album.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(1, c.getCount());
        }

        // A tap on the thumbnail left opens the player, after the click ad cycle
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // The tap goes through the ad cycle, which may start the player later, so the intent is
        // awaited instead of read at once.
        row(album, 0).thumbnail.performClick();
        Intent next = await(shadowOf(album)::getNextStartedActivity);
        assertEquals(Video_vieww.class.getName(), next.getComponent().getClassName());
        // The player receives the remaining video's path under videourl.
        assertEquals(older.getPath(), next.getStringExtra("videourl"));
    }

    @Test
    public void emptyAlbumShowsTheEmptyView() throws Exception {
        // No videos were made, so the list is empty and the empty view shows.
        Album_list album = openAlbum();
        assertEquals(View.VISIBLE, album.emptyView.getVisibility());
        assertEquals(0, album.adapter.getItemCount());
        // Opening an empty album still creates its folder.
        assertTrue(album.albumDir.isDirectory());
    }
}
