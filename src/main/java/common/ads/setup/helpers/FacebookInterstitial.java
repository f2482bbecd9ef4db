/*
 * Keeps the interstitial and its waiting dialog in static fields so that DismissTask, which runs
 * later from a Handler, can reach them without a reference to the activity. Each load call
 * replaces both fields with new objects tied to the given activity.
 */
package common.ads.setup.helpers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import app.video.DismissTask;

/**
 * The Facebook interstitial of the home and album screens.
 */
public class FacebookInterstitial {
    /**
     * The interstitial; DismissTask shows or destroys it.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Shown while the loaded interstitial is about to appear; DismissTask ends it.
     */
    public static ProgressDialog loadingDialog;

    /**
     * Loads the interstitial. Once it is loaded the waiting dialog shows, and a second later
     * DismissTask ends the dialog and shows the ad.
     */
    public static void load(Activity activity) {
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setMessage("Loading Ad...");
        // Not cancelable, so the back button cannot close it.
        loadingDialog.setCancelable(false);
        interstitialAd = new InterstitialAd(activity, "FB_PLACEMENT_ID");
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // The dialog appears only after loading succeeds; until then the screen carries on
                // as usual.
                loadingDialog.show();
                // The one-second delay keeps the dialog on screen before DismissTask runs.
                new Handler().postDelayed(new DismissTask(), 1000);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }
        });
        interstitialAd.loadAd();
    }
}
