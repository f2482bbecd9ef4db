/*
 * Timer task that waits for the ad started by ImageSelectNextListener to end, then opens
 * ImageEditBirthday_2 with ImageSelection_1's launch type. It runs on the Timer's thread every 5
 * ms and reads the static adShown and adFinished flags on AdWaitingActivity.
 */
package app.seektest;

import android.content.Intent;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import cylavan.birthdayphoto.videomaker.Activities.ImageEditBirthday_2;
import cylavan.birthdayphoto.videomaker.Activities.ImageSelection_1;
import app.ui.AdWaitingActivity;

public class ImageSelectTimerTask extends TimerTask {
    public final ImageSelection_1 activity;
    public final Timer timer;

    public ImageSelectTimerTask(ImageSelection_1 activity, Timer timer) {
        this.activity = activity;
        this.timer = timer;
    }

    @Override
    public void run() {
        Intent intent;
        if (AdWaitingActivity.adShown) {
            // While the ad is shown but unfinished, the tick returns and the next tick checks
            // again.
            if (!AdWaitingActivity.adFinished) {
                Log.d("AAA", String.valueOf(AdWaitingActivity.adFinished));
                return;
            }
            Log.d("AAA", String.valueOf(AdWaitingActivity.adFinished));
            AdWaitingActivity.adFinished = false;
            AdWaitingActivity.adShown = false;
            // Cancelling before navigating stops later ticks from opening ImageEditBirthday_2
            // again.
            this.timer.cancel();
            intent = new Intent(this.activity, ImageEditBirthday_2.class);
            intent.putExtra("type", ImageSelection_1.launchType);
            this.activity.startActivity(intent);

            return;
        }
        // If adShown is false on a tick, the flags are reset and the edit screen opens at once
        // without waiting.
        AdWaitingActivity.adFinished = false;
        AdWaitingActivity.adShown = false;
        this.timer.cancel();
        intent = new Intent(this.activity, ImageEditBirthday_2.class);
        intent.putExtra("type", ImageSelection_1.launchType);
        this.activity.startActivity(intent);
    }
}
