/*
 * Drives the birthday editor screen in Robolectric with native graphics, sharing state through the
 * MyApplication singleton: selected photos, generated frame paths, the selected theme and the
 * duration. Tests write small solid-colour JPEGs, run the frame-making service directly and poll
 * the main looper until background work shows, then check pixel colours of chosen frames. Other
 * tests click theme, frame, duration and button rows and assert on preferences, started services
 * and started activities. The @After hook releases the editor's waiting load thread so it does not
 * outlive the test.
 */
package cylavan.birthdayphoto.videomaker.Activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.adapters.BirthdayFrameAdapter;
import app.adapters.ThemeAdapter;
import app.ffmpeg.FileUtils;
import app.theme.ThemeStyle;
import app.video.model.FolderItem;
import cylavan.birthdayphoto.videomaker.Application.MyApplication;
import cylavan.birthdayphoto.videomaker.R;
import cylavan.birthdayphoto.videomaker.Services.BirthdayCreateVideoService;
import cylavan.birthdayphoto.videomaker.Services.ImageCreatorServicevBirthday;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Birthday_EditorTest {
    final MyApplication app = MyApplication.instance;

    @After
    public void endWaitingThreads() throws InterruptedException {
        // Each editor's ImageLoadThread waits for imagesReady: let it end inside this test.
        MyApplication.imagesReady = true;
        // The fixed pause gives the released thread time to finish before the next test starts.
        Thread.sleep(250);
    }

    Birthday_Editor open() {
        Intent intent = new Intent(app, Birthday_Editor.class).putExtra("type", "birth");
        // setup() takes the activity through create, start and resume, so its views and adapters
        // exist before the test touches them.
        return Robolectric.buildActivity(Birthday_Editor.class, intent).setup().get();
    }

    static ShadowLooper looper() {
        return shadowOf(Looper.getMainLooper());
    }

    static ThemeAdapter.ThemeViewHolder theme(Birthday_Editor editor, int position) {
        return (ThemeAdapter.ThemeViewHolder) row(editor, R.id.rvThemes, position);
    }

    static RecyclerView.ViewHolder row(Birthday_Editor editor, int list, int position) {
        // findViewHolderForAdapterPosition gives null for rows not laid out, so callers use only
        // the first positions.
        return ((RecyclerView) editor.findViewById(list)).findViewHolderForAdapterPosition(position);
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 20 s, sleeping 20 ms and running due main-looper tasks each round so UI
        // updates posted from worker threads land; the final assert fails the test on timeout.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            looper().idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static FolderItem photo(int color) throws Exception {
        // An 8x6 image filled with one colour; JPEG at quality 100 keeps that colour within the
        // 12-unit tolerance of assertColor.
        Bitmap photo = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        FolderItem item = new FolderItem();
        // The file name is the colour int, so each colour gets its own file and a repeated colour
        // overwrites it.
        item.imagePath = new File(Environment.getExternalStorageDirectory(), color + ".jpg").getPath();
        try (FileOutputStream out = new FileOutputStream(item.imagePath)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return item;
    }

    static void assertColor(int expected, String path) {
        // Samples pixel (240, 240), so a frame must be at least 241 pixels wide and high; the loop
        // compares the blue, green and red bytes (shifts 0, 8, 16) and skips alpha.
        int pixel = BitmapFactory.decodeFile(path).getPixel(240, 240);
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(path, expected >> shift & 255, pixel >> shift & 255, 12);
        }
    }

    @Test
    public void framesOfThreePhotosArePreviewedInOrder() throws Exception {
        app.selectedImages.add(photo(Color.RED));
        app.selectedImages.add(photo(Color.GREEN));
        app.selectedImages.add(photo(Color.BLUE));
        // Both the stored preference and the in-memory theme are set, so the editor and the
        // service read the same theme.
        app.getSharedPreferences("theme", 0).edit().putString("current_theme", "SLIDE_UP").commit();
        app.selectedTheme = ThemeStyle.SLIDE_UP;
        Birthday_Editor editor = open();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals("SLIDE_UP", start.getStringExtra("selected_theme"));
        // The service is created and handed the start intent the editor sent, instead of being
        // started by the system.
        Robolectric.buildService(ImageCreatorServicevBirthday.class, start).create().startCommand(0, 1);
        idleUntil(() -> editor.playerRunnable.frame > 0 && editor.previewView.getDrawable() != null);
        // 30 frames for three photos is 10 per photo, so index 10 opens the second photo and 29 is
        // the last frame.
        assertEquals(30, app.videoImages.size());
        // Each photo is held, then the theme's transition leads into the next; the last is held.
        assertColor(Color.RED, app.videoImages.get(0));
        assertColor(Color.GREEN, app.videoImages.get(10));
        assertColor(Color.BLUE, app.videoImages.get(29));
        // The last photo's frames show it whole, as its first frame does: nothing slides in
        assertTrue(BitmapFactory.decodeFile(app.videoImages.get(20)).sameAs(BitmapFactory.decodeFile(app.videoImages.get(29))));
        assertEquals(View.GONE, editor.loadingView.getVisibility());
    }

    @Test
    public void framesAreMadeAgainFromThePhotoBeforeTheLowestChanged() throws Exception {
        app.selectedImages.add(photo(Color.RED));
        app.selectedImages.add(photo(Color.GREEN));
        app.selectedImages.add(photo(Color.BLUE));
        ImageCreatorServicevBirthday maker = new ImageCreatorServicevBirthday();
        // A run for a theme that is no longer selected stops
        maker.makeFrames(ThemeStyle.ZOOM);
        assertTrue(app.videoImages.isEmpty());
        assertFalse(MyApplication.imagesReady);
        maker.makeFrames(ThemeStyle.FADE);
        ArrayList<String> first = new ArrayList<>(app.videoImages);
        // Nothing changed: nothing is made
        maker.makeFrames(ThemeStyle.FADE);
        assertEquals(first, app.videoImages);
        assertTrue(MyApplication.imagesReady);
        // The last photo is replaced: the second one, which moves into it, is made again too
        app.selectedImages.set(2, photo(Color.WHITE));
        // The lowest changed index and the changed flag are set as the reorder screen sets them.
        app.minPosition = 2;
        MyApplication.selectionChanged = true;
        maker.makeFrames(ThemeStyle.FADE);
        assertEquals(30, app.videoImages.size());
        // Frames 0 to 9 belong to the first photo, which comes before the one ahead of the lowest
        // change, so their paths stay the same; from index 10 on the files are new and the old
        // frame 10 is deleted.
        assertEquals(first.subList(0, 10), app.videoImages.subList(0, 10));
        assertFalse(app.videoImages.contains(first.get(10)));
        assertFalse(new File(first.get(10)).exists());
        assertColor(Color.GREEN, app.videoImages.get(10));
        assertColor(Color.WHITE, app.videoImages.get(20));
        // After a run the change marker is back at Integer.MAX_VALUE, meaning no change is
        // pending.
        assertEquals(Integer.MAX_VALUE, app.minPosition);
        assertFalse(MyApplication.selectionChanged);
    }

    @Test
    public void themeClickSwitchesThemeAndRestartsFrames() throws Exception {
        Birthday_Editor editor = open();
        // A fake frame from the earlier theme under the temp directory; it must be deleted in the
        // background once the theme changes.
        File oldFrame = new File(FileUtils.tempDir, "FADE/0.jpg");
        oldFrame.getParentFile().mkdirs();
        oldFrame.createNewFile();
        app.videoImages.add(oldFrame.getPath());
        assertEquals(ThemeStyle.values().length, ((RecyclerView) editor.findViewById(R.id.rvThemes)).getAdapter().getItemCount());
        idleUntil(() -> theme(editor, 0).thumbnail.getDrawable() != null);
        assertTrue(theme(editor, 0).checkBox.isChecked());
        // Clears earlier starts so the next service check sees only the start caused by the theme
        // click.
        shadowOf(app).clearStartedServices();
        // Row 1 is SLIDE_LEFT, as the asserts below show.
        theme(editor, 1).clickableView.performClick();
        assertTrue(editor.progressDialog.isShowing());
        // Only the delayed theme change runs, not 3 s of the dialog's spinner frames
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        looper().idle();
        assertFalse(editor.progressDialog.isShowing());
        assertEquals(ThemeStyle.SLIDE_LEFT, app.selectedTheme);
        assertEquals("SLIDE_LEFT", app.getSharedPreferences("theme", 0).getString("current_theme", null));
        assertTrue(app.videoImages.isEmpty());
        assertEquals(View.VISIBLE, editor.loadingView.getVisibility());
        assertEquals("SLIDE_LEFT", shadowOf(app).getNextStartedService().getStringExtra("selected_theme"));
        assertFalse(theme(editor, 0).checkBox.isChecked());
        assertTrue(theme(editor, 1).checkBox.isChecked());
        idleUntil(() -> !oldFrame.exists());
    }

    @Test
    public void frameChoiceWritesFrameFileAndNoFrameClearsIt() throws Exception {
        Birthday_Editor editor = open();
        // Position 0 is the no-frame row and position 1 is n_frame_1, as the clicks below show.
        assertEquals(31, ((RecyclerView) editor.findViewById(R.id.rvFrames)).getAdapter().getItemCount());
        // The parent directory is created first, since the click writes the frame file into it.
        FileUtils.frameFile.getParentFile().mkdirs();
        ((BirthdayFrameAdapter.FrameViewHolder) row(editor, R.id.rvFrames, 1)).clickable.performClick();
        assertEquals(R.drawable.n_frame_1, editor.state.frameId);
        assertNotNull(editor.frameView.getDrawable());
        Bitmap frame = BitmapFactory.decodeFile(FileUtils.frameFile.getPath());
        // The written frame is 420 by 420, and its centre pixel (210, 210) is sampled.
        assertEquals(420, frame.getWidth());
        assertEquals(420, frame.getHeight());
        // n_frame_1 is red at alpha 0x60
        assertEquals(0x60, Color.alpha(frame.getPixel(210, 210)), 2);
        assertEquals(0xf2, Color.red(frame.getPixel(210, 210)), 4);
        // Lets row updates posted by the click run before the next click.
        looper().idleFor(Duration.ofMillis(100));
        ((BirthdayFrameAdapter.FrameViewHolder) row(editor, R.id.rvFrames, 0)).clickable.performClick();
        // A frameId of -1 means no frame.
        assertEquals(-1, editor.state.frameId);
        assertNull(editor.frameView.getDrawable());
        assertFalse(FileUtils.frameFile.exists());
        // Only the no-frame row stays checked
        looper().idleFor(Duration.ofMillis(100));
        assertTrue(((BirthdayFrameAdapter.FrameViewHolder) row(editor, R.id.rvFrames, 0)).checkBox.isChecked());
        assertFalse(((BirthdayFrameAdapter.FrameViewHolder) row(editor, R.id.rvFrames, 1)).checkBox.isChecked());
    }

    @Test
    public void durationChoiceIsStoredAndResetsPreview() {
        Birthday_Editor editor = open();
        // Two paths give the preview frames to cycle through.
        app.videoImages.add("a.jpg");
        app.videoImages.add("b.jpg");
        editor.findViewById(R.id.tvDuration).performClick();
        looper().idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, editor.durationLayout.getVisibility());
        // Setting frame to 1 lets the test see the duration click reset it to 0.
        editor.playerRunnable.frame = 1;
        row(editor, R.id.rvDuration, 0).itemView.performClick();
        // Row 0 of the duration list is 1 second; it is stored in the editor, in the application
        // and in the default preferences under "second".
        assertEquals(1f, editor.duration, 0);
        assertEquals(1f, app.duration, 0);
        assertEquals(1f, PreferenceManager.getDefaultSharedPreferences(app).getFloat("second", 0), 0);
        assertEquals(View.GONE, editor.durationLayout.getVisibility());
        assertEquals(0, editor.playerRunnable.frame);
        // The preview starts again from the first frame, now 100 ms a frame
        looper().idle();
        assertEquals(1, editor.playerRunnable.frame);
        // After 99 ms the frame is unchanged; one more millisecond reaches the 100 ms delay and
        // advances it.
        looper().idleFor(Duration.ofMillis(99));
        assertEquals(1, editor.playerRunnable.frame);
        looper().idleFor(Duration.ofMillis(1));
        assertEquals(2, editor.playerRunnable.frame);
    }

    @Test
    public void buttonsGoBackCreateAndOpenSong() {
        Birthday_Editor editor = open();
        editor.findViewById(R.id.tvSong).performClick();
        assertEquals(SongEditBirthday.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // Clears the song screen's start record so the service check sees only what Create
        // started.
        shadowOf(app).clearStartedServices();
        editor.findViewById(R.id.tvCreate).performClick();
        assertEquals(BirthdayCreateVideoService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(ProgressBirthday.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        editor.findViewById(R.id.tvBack).performClick();
        // Back finishes the editor.
        assertTrue(editor.isFinishing());
    }
}
