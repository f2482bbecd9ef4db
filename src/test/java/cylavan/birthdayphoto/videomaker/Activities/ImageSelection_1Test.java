/*
 * Exercises the photo picker from its real entry: ffmpeg on the test machine writes small red
 * JPEGs into two folders in external storage, the home activity's Create button opens the picker,
 * and the test builds it from the captured intent. Helpers poll the main looper with short sleeps
 * because screen starts and Glide loads can come from other threads. The tests tap grid cells,
 * folder rows, the panel header, the strip's remove and clear buttons and Back, and check counts,
 * labels and the shared MyApplication selection.
 */
package cylavan.birthdayphoto.videomaker.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import cylavan.birthdayphoto.videomaker.Application.MyApplication;
import cylavan.birthdayphoto.videomaker.FolderGallery.view.VerticalSlidingPanel;
import cylavan.birthdayphoto.videomaker.R;
import start.StartApp;

import static cylavan.birthdayphoto.videomaker.Services.BirthdayCreateVideoServiceTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageSelection_1Test {

    /** Writes a tiny real JPEG with the machine's ffmpeg. */
    public static void photo(String path) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        // lavfi's color source draws one 64x48 red frame; -frames:v 1 writes a single image, -y
        // overwrites and -v error prints only errors. run is shared with
        // BirthdayCreateVideoServiceTest.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=red:size=64x48", "-frames:v", "1", f.getPath());
    }

    /** The start of that screen by a timer thread or the main thread, waited for up to 5 s. */
    static Intent next(Activity from, Class<?> screen) throws InterruptedException {
        // 500 rounds of 10 ms make the 5 s limit; each round drains the main looper so posted
        // starts happen, and starts of other screens are dropped as they are read.
        for (int i = 0; i < 500; i++) {
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                return intent;
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // Null on timeout lets the caller's assert fail.
        return null;
    }

    /** Home's Create button opens the selection on photos in "alpha" (a1, a2) and "Beta" (b1). */
    static ImageSelection_1 open() throws Exception {
        photo("alpha/a1.jpg");
        photo("alpha/a2.jpg");
        photo("Beta/b1.jpg");
        Activity home = StartApp.launch();
        // A second press in the cycle opens the screen at once, not from the ad timer's thread
        MyApplication.backPressCount = 1;
        home.findViewById(R.id.rel_second).performClick();
        // The Create button is expected to pass type "birth".
        Intent intent = next(home, ImageSelection_1.class);
        assertEquals("birth", intent.getStringExtra("type"));
        while (shadowOf(home).getNextStartedActivity() != null) {
            // Home's own starts (the storage request) are not this test's
        }
        return Robolectric.buildActivity(ImageSelection_1.class, intent).setup().get();
    }

    /** Taps the grid cell once Glide has shown its photo (a cell with no picture refuses the tap). */
    static void tap(RecyclerView grid, int index) throws InterruptedException {
        View cell = grid.getChildAt(index);
        // Same 5 s limit as next; if the drawable never comes, the tap is still made and the later
        // asserts fail.
        for (int i = 0; i < 500 && ((ImageView) cell.findViewById(R.id.imageView1)).getDrawable() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        cell.findViewById(R.id.clickableView).performClick();
        // Drains tasks posted by the click so labels and counts are current before the asserts.
        ShadowLooper.idleMainLooper();
    }

    static void idle() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void selectThreePhotosFromTwoFoldersThenNext() throws Exception {
        ImageSelection_1 sel = open();
        MyApplication app = MyApplication.instance;
        // Folders sorted without case, the first checked
        View first = sel.albumRecycler.getChildAt(0);
        assertEquals("alpha", text(first, R.id.textView1));
        assertEquals("Beta", text(sel.albumRecycler.getChildAt(1), R.id.textView1));
        assertTrue(((CheckBox) first.findViewById(R.id.cbSelect)).isChecked());
        // alpha holds two photos, so the grid has two cells.
        assertEquals(2, sel.imageRecycler.getChildCount());

        // The same photo twice: it is added again and shows its count
        tap(sel.imageRecycler, 0);
        tap(sel.imageRecycler, 0);
        // The cell label is how many times that photo was picked, padded to two digits; the header
        // shows the total in parentheses.
        assertEquals("02", text(sel.imageRecycler.getChildAt(0), R.id.textView1));
        assertEquals("(2)", sel.countText.getText().toString());
        // Two picks are too few: a toast appears and no screen starts.
        sel.nextText.performClick();
        assertEquals("Please Select more then 2 Images for create video", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(sel).getNextStartedActivity());

        // The other folder's photo makes three
        sel.albumRecycler.getChildAt(1).findViewById(R.id.clickableView).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Beta", app.selectedFolder);
        assertEquals(1, sel.imageRecycler.getChildCount());
        tap(sel.imageRecycler, 0);
        assertEquals("(3)", sel.countText.getText().toString());
        assertEquals("Next(3)", sel.nextText.getText().toString());
        // The selection keeps pick order, so the Beta photo is third.
        assertTrue(app.selectedImages.get(2).imagePath.endsWith("Beta/b1.jpg"));

        // The first click of the ad cycle: no ad fills, so the timer opens the next screen
        MyApplication.clickCount = 0;
        sel.nextText.performClick();
        assertEquals("birth", next(sel, ImageEditBirthday_2.class).getStringExtra("type"));
    }

    @Test
    public void panelExpandsToGridAndBackCollapsesItFirst() throws Exception {
        ImageSelection_1 sel = open();
        MyApplication app = MyApplication.instance;
        // Picks a1, a2, a1: three entries, with a1 counted twice.
        tap(sel.imageRecycler, 0);
        tap(sel.imageRecycler, 1);
        tap(sel.imageRecycler, 0);
        View header = sel.findViewById(R.id.settings_pane_header);
        // A down and up at the same point on the header expands the panel.
        long t = SystemClock.uptimeMillis();
        header.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        header.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(VerticalSlidingPanel.SlidePanelState.EXPANDED, sel.slidingPanel.state);
        assertTrue(sel.selectedRecycler.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(View.GONE, sel.homeScreenPanel.getVisibility());
        // The strip's remove drops that entry and lowers its photo's count; Clear drops all
        idle();
        // Removing the first strip entry (a1) leaves two entries and lowers a1's count from 2 to
        // 1.
        sel.selectedRecycler.getChildAt(0).findViewById(R.id.ivRemove).performClick();
        idle();
        assertEquals("(2)", sel.countText.getText().toString());
        assertEquals("01", text(sel.imageRecycler.getChildAt(0), R.id.textView1));
        assertEquals(2, sel.selectedRecycler.getChildCount());
        sel.clearButton.performClick();
        idle();
        assertEquals("(0)", sel.countText.getText().toString());
        // After Clear, a2's label is empty rather than "00".
        assertEquals("", text(sel.imageRecycler.getChildAt(1), R.id.textView1));
        assertEquals(0, sel.selectedRecycler.getChildCount());

        // The first Back collapses the panel, the second leaves and discards the selection
        sel.onBackPressed();
        assertEquals(VerticalSlidingPanel.SlidePanelState.COLLAPSED, sel.slidingPanel.state);
        assertFalse(sel.selectedRecycler.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(View.VISIBLE, sel.homeScreenPanel.getVisibility());
        assertFalse(sel.isFinishing());
        // Picking a2 again before leaving lets the test check that leaving also resets counts.
        tap(sel.imageRecycler, 1);
        sel.onBackPressed();
        assertTrue(sel.isFinishing());
        assertEquals(0, app.selectedImages.size());
        // a2 is index 1 in alpha, and its count is back to 0.
        assertEquals(0, app.getImagesByFolder("alpha").get(1).selectionCount);
    }
}
