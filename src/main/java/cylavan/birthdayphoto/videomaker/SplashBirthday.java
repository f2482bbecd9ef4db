/*
 * Shows the splash layout, then two seconds later either starts the ad load through AdConfigTask
 * or hands off to OpenMainTask, depending on adsEnabled. The static waitingDialog is built here
 * for SplashAdListener to show later.
 */
package cylavan.birthdayphoto.videomaker;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import d.g.a.b.a.e_2;
import d.g.a.b.a.l;

import app.video.OpenMainTask;
import app.video.SplashAdListener;

import cylavan.birthdayphoto.videomaker.Application.MyApplication;

/**
 * Launcher screen. With ads on it waits on its interstitial, whose listener opens MainActivity;
 * otherwise OpenMainTask opens it.
 */
public class SplashBirthday extends AppCompatActivity {
    /**
     * Shown by SplashAdListener while the loaded ad is about to appear.
     */
    public static Dialog waitingDialog;
    /**
     * Set by AdConfigTask.run and null until then.
     */
    public l adLoader;

    /**
     * Loads the splash interstitial with SplashAdListener, which opens MainActivity when the ad
     * ends or fails.
     */
    public static class AdConfigTask implements Runnable {
        public final SplashBirthday splash;

        public AdConfigTask(SplashBirthday splash) {
            this.splash = splash;
        }

        @Override
        public void run() {
            // Runs on the main thread from the handler posted in onCreate.
            splash.adLoader = new l(splash);
            splash.adLoader.c(MyApplication.interstitialAdUnitId);
            splash.adLoader.b(new SplashAdListener(this));
            splash.adLoader.a(new e_2.a().a());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        // Created on every onCreate and kept statically, so it always belongs to the latest splash
        // activity.
        waitingDialog = new Dialog(this, R.style.TransparentBackground);
        waitingDialog.setContentView(R.layout.waiting_dilog);
        // The splash shows for 2 s before the ad load or the move on
        new Handler().postDelayed(MyApplication.adsEnabled == 1 ? new AdConfigTask(this) : new OpenMainTask(this), 2000);
    }
}
