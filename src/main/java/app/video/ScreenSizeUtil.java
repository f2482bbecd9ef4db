/*
 * Reads display metrics through Resources.getSystem(), so no Context is needed.
 */
package app.video;

import android.content.res.Resources;

import java.util.ArrayList;

/**
 * Screen measures read from the system display metrics.
 */
public class ScreenSizeUtil {
    public static ArrayList<Integer> screenSizes = new ArrayList<>();

    public static int dpToPx(int dp) {
        // density is pixels per dp; at density 3.0, 16 dp gives 48 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * The screen width in pixels.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
