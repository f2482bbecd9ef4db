/*
 * Runnable that starts MainActivity from the given SplashBirthday and then finishes the splash, so
 * Back from MainActivity does not return to the splash.
 */
package app.video;

import android.content.Intent;

import cylavan.birthdayphoto.videomaker.MainActivity;
import cylavan.birthdayphoto.videomaker.SplashBirthday;

public class OpenMainTask implements Runnable {
    public final SplashBirthday splash;

    public OpenMainTask(SplashBirthday splash) {
        this.splash = splash;
    }

    @Override
    public void run() {
        Intent intent = new Intent(splash, MainActivity.class);
        splash.startActivity(intent);
        splash.finish();
    }
}
