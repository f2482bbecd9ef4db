/*
 * Tests the photo reorder screen: four items in the shared selection are dragged and removed
 * through real touch events, then the Next and add buttons are clicked. Each change should move
 * MyApplication.minPosition to the lowest index whose frames must be made again and set
 * selectionChanged. Every touch uses the current uptime and is followed by 100 ms of main-looper
 * time so animations and posted work settle.
 */
package cylavan.birthdayphoto.videomaker.Activities;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.video.model.FolderItem;
import cylavan.birthdayphoto.videomaker.Application.MyApplication;
import cylavan.birthdayphoto.videomaker.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageEditBirthday_2Test {

    static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same; the 100 ms idle lets ItemTouchHelper and the item
        // animations run before the next step.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** The remove button of the cell at that index, tapped (down, then up). */
    static void remove(RecyclerView rv, int index) {
        View button = rv.getChildAt(index).findViewById(R.id.imgView_remove);
        touch(button, MotionEvent.ACTION_DOWN, 1, 1);
        touch(button, MotionEvent.ACTION_UP, 1, 1);
    }

    static ArrayList<String> order(MyApplication app) {
        ArrayList<String> names = new ArrayList<>();
        for (FolderItem item : app.selectedImages) {
            names.add(item.imagePath);
        }
        return names;
    }

    @Test
    public void dragReordersAndRemoveStopsAtTwo() {
        MyApplication app = MyApplication.instance;
        for (String name : new String[]{"A", "B", "C", "D"}) {
            FolderItem item = new FolderItem();
            item.imagePath = name;
            // A selectionCount of 1 marks each item as picked once.
            item.selectionCount = 1;
            app.selectedImages.add(item);
        }
        // Starts with no change recorded, so the asserts below see only changes made in this test.
        app.minPosition = Integer.MAX_VALUE;
        MyApplication.selectionChanged = false;
        ImageEditBirthday_2 edit = Robolectric.buildActivity(ImageEditBirthday_2.class,
                new Intent(RuntimeEnvironment.getApplication(), ImageEditBirthday_2.class).putExtra("type", "birth")).setup().get();
        RecyclerView rv = edit.recyclerView;
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(4, rv.getChildCount());

        // Drag the last cell (second row, right) onto the one on its left
        View last = rv.getChildAt(3);
        float x = last.getLeft() + last.getWidth() / 2f, y = last.getTop() + last.getHeight() / 2f;
        touch(rv, MotionEvent.ACTION_DOWN, x, y);
        ((ItemTouchHelper) rv.getItemDecorationAt(0)).startDrag(rv.getChildViewHolder(last));
        // Moving one cell width plus 5 px to the left puts the finger over cell 2, so C and D
        // swap.
        float left = x - last.getWidth() - 5;
        touch(rv, MotionEvent.ACTION_MOVE, left, y);
        touch(rv, MotionEvent.ACTION_MOVE, left, y);
        touch(rv, MotionEvent.ACTION_UP, left, y);
        assertEquals(Arrays.asList("A", "B", "D", "C"), order(app));
        // 2 is the lower of the two swapped indexes.
        assertEquals(2, app.minPosition);
        assertTrue(MyApplication.selectionChanged);

        // Removing marks the cell before it; with two left the remove buttons go
        remove(rv, 2);
        assertEquals(Arrays.asList("A", "B", "C"), order(app));
        // Removing index 2 (D) gives 1, the cell before it; removing index 0 later gives 0, as
        // there is no earlier cell.
        assertEquals(1, app.minPosition);
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.imgView_remove).getVisibility());
        remove(rv, 0);
        assertEquals(Arrays.asList("B", "C"), order(app));
        assertEquals(0, app.minPosition);
        assertEquals(View.GONE, rv.getChildAt(0).findViewById(R.id.imgView_remove).getVisibility());

        // Next opens the editor with the type; the add button goes back to the selection
        MyApplication.clickCount = 2;
        edit.nextText.performClick();
        Intent next = shadowOf(edit).getNextStartedActivity();
        assertEquals(Birthday_Editor.class.getName(), next.getComponent().getClassName());
        assertEquals("birth", next.getStringExtra("type"));
        edit.addImageButton.performClick();
        assertEquals(ImageSelection_1.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        // The add button sets isEditing and finishes this screen.
        assertTrue(app.isEditing && edit.isFinishing());
    }
}
