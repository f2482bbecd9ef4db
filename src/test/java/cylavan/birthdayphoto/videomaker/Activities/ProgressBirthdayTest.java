package cylavan.birthdayphoto.videomaker.Activities;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.seektest.ProgressFirstHalfRunnable;
import app.seektest.ProgressSecondHalfRunnable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProgressBirthdayTest {
    @Test
    public void halvesMapOntoTheBarWhileShownAndBackIsSwallowed() {
        ActivityController<ProgressBirthday> controller = Robolectric.buildActivity(ProgressBirthday.class).setup();
        ProgressBirthday activity = controller.get();
        assertSame(activity, activity.app.progressActivity);
        // Frames 40% made is 10% of the bar; encoding 40% done is 25 + 30.
        new ProgressFirstHalfRunnable(activity, 40).run();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("10.00%", activity.progressText.getText().toString());
        new ProgressSecondHalfRunnable(activity, 40).run();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("55.00%", activity.progressText.getText().toString());
        assertEquals("55.00%", activity.Counttxt.getText().toString());
        assertEquals(55f, activity.circularProgressBar.progress, 0.01f);

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        controller.pause().stop();
        assertNull(activity.app.progressActivity);
    }
}
