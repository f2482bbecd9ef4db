/*
 * The single entry point screens call; it passes the activity straight on to AdWaitingActivity's
 * loader.
 */
package common.ads.setup.helpers;

import android.app.Activity;

import app.ui.AdWaitingActivity;

/**
 * Ad set-up done by a screen when it starts.
 */
public class AdsHelper {
    /**
     * Starts loading the interstitial that the screen's next step may show.
     */
    public static void init(Activity activity) {
        AdWaitingActivity.loadAd(activity);
    }
}
