/*
 * Checks that each answer on the exit screen, no and yes, finishes it.
 */
package cylavan.birthdayphoto.videomaker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Exit_AppTest {
    @Test
    public void yesAndNoCloseTheScreen() {
        Exit_App no = Robolectric.buildActivity(Exit_App.class).setup().get();
        // The native ad stand-in answers with its failure and leaves the screen as it is
        ShadowLooper.idleMainLooper();
        no.noButton.performClick();
        assertTrue(no.isFinishing());
        // A new screen is built for yes, because the first is already finishing after no.
        Exit_App yes = Robolectric.buildActivity(Exit_App.class).setup().get();
        yes.yesButton.performClick();
        assertTrue(yes.isFinishing());
    }
}
