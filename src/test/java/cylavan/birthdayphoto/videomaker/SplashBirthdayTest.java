/*
 * Checks that the splash screen hands over to MainActivity and finishes, first with ads off and
 * then with ads on. It then checks that a full StartApp launch reaches MainActivity, lists a photo
 * saved under the Party folder, and leaves an executable ffmpeg in the activity's files folder.
 */
package cylavan.birthdayphoto.videomaker;

import android.app.Activity;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.ffmpeg.FfmpegManager;
import cylavan.birthdayphoto.videomaker.Application.MyApplication;
import cylavan.birthdayphoto.videomaker.Activities.ImageSelection_1Test;
import start.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashBirthdayTest {
    @Test
    public void splashWithNoAdFillOpensHome() throws Exception {
        // Without ads OpenMainTask moves on, with ads the interstitial's failure does
        for (int ads : new int[]{0, 1}) {
            // This is a static setting, so the loop leaves it at 1 for the launch below, while
            // each pass builds a fresh splash.
            MyApplication.adsEnabled = ads;
            SplashBirthday splash = Robolectric.buildActivity(SplashBirthday.class).setup().get();
            // Three seconds of main-looper time let the splash's posted work run, including the
            // no-fill error that the ad loaders used here post to the main looper.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            assertTrue(splash.isFinishing());
        }
        File party = new File(Environment.getExternalStorageDirectory(), "Party");
        ImageSelection_1Test.photo("Party/a.jpg");
        // A manager left by an earlier test's application would install elsewhere
        FfmpegManager.instance = null;
        Activity home = StartApp.launch();
        assertEquals(MainActivity.class, home.getClass());
        assertEquals(new File(party, "a.jpg").getPath(), MyApplication.instance.getImagesByFolder("Party").get(0).imagePath);
        File ffmpeg = new File(home.getFilesDir(), "ffmpeg");
        MainActivityTest.waitFor(ffmpeg::canExecute);
    }
}
