package d.g.c.u;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Handler;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import app.ffmpeg.FfmpegArch;
import app.video.DismissTask;

/**
 * The device's ffmpeg architecture, and the Facebook interstitial of the home and album screens.
 */
public class h_2 {
    /**
     * The interstitial; DismissTask shows or destroys it.
     */
    public static InterstitialAd a_4;
    /**
     * Shown while the loaded interstitial is about to appear; DismissTask ends it.
     */
    public static ProgressDialog b;

    /**
     * The ffmpeg build this device runs, from its ABI.
     */
    public static FfmpegArch h() {
        String abi = Build.CPU_ABI;
        if (abi.startsWith("x86")) {
            return FfmpegArch.x86;
        }
        if (abi.startsWith("arm")) {
            return FfmpegArch.ARMv7;
        }
        return FfmpegArch.NONE;
    }

    /**
     * Loads the interstitial. Once it is loaded the waiting dialog shows, and a second later
     * DismissTask ends the dialog and shows the ad.
     */
    public static void i(Activity activity) {
        b = new ProgressDialog(activity);
        b.setMessage("Loading Ad...");
        b.setCancelable(false);
        a_4 = new InterstitialAd(activity, "FB_PLACEMENT_ID");
        a_4.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                b.show();
                new Handler().postDelayed(new DismissTask(), 1000);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }
        });
        a_4.loadAd();
    }
}
