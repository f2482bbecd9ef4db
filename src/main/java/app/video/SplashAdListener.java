/*
 * c_2 subclass that drives the splash screen. A() shows SplashBirthday.waitingDialog; 11000 ms
 * later it dismisses the dialog and calls e() on the splash's adLoader. k() and p(int) both start
 * MainActivity and finish the splash.
 */
package app.video;

import android.content.Intent;
import android.os.Handler;

import androidx.lifecycle.Lifecycle;

import cylavan.birthdayphoto.videomaker.MainActivity;
import cylavan.birthdayphoto.videomaker.SplashBirthday;

public class SplashAdListener extends d.g.a.b.a.c_2 {
    public final SplashBirthday.AdConfigTask splashCallback;

    public SplashAdListener(SplashBirthday.AdConfigTask splashCallback) {
        this.splashCallback = splashCallback;
    }

    @Override
    public void A() {
        SplashBirthday.waitingDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SplashBirthday.waitingDialog.dismiss();
                // Calls e() only if the splash is still at least STARTED after the wait. Otherwise
                // only the dialog is dismissed.
                if (splashCallback.splash.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    splashCallback.splash.adLoader.e();
                }
            }
        }, 11000L);
    }

    @Override
    public void k() {
        Intent intent = new Intent(splashCallback.splash, MainActivity.class);
        splashCallback.splash.startActivity(intent);
        splashCallback.splash.finish();
    }

    @Override
    public void p(int errorCode) {
        Intent intent = new Intent(splashCallback.splash, MainActivity.class);
        splashCallback.splash.startActivity(intent);
        splashCallback.splash.finish();
    }
}
