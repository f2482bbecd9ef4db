package d.g.a.b.b;

import android.util.Log;

/**
 * Stand-in for the ad SDK's logger (shrunk name).
 */
public class a {
    public static void V2(String message, Throwable e) {
        Log.w("Ads", message, e);
    }

    public static void M2(String message, Throwable e) {
        Log.e("Ads", message, e);
    }

    public static void R2(String message, Throwable e) {
        Log.e("Ads", message, e);
    }
}
