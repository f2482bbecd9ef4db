package cylavan.birthdayphoto.videomaker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.StartApp;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SplashBirthdayTest {
    @Test
    public void splashWithNoAdFillOpensHome() {
        assertEquals(MainActivity.class, StartApp.launch().getClass());
    }
}
