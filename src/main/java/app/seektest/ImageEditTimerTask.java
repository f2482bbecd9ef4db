/*
 * Timer task that waits for the ad started by ImageEditDoneListener to end, then opens
 * Birthday_Editor with ImageEditBirthday_2's launch type. It runs on the Timer's thread every 5 ms
 * and reads the static adShown and adFinished flags on AdWaitingActivity.
 */
package app.seektest;

import android.content.Intent;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import cylavan.birthdayphoto.videomaker.Activities.Birthday_Editor;
import cylavan.birthdayphoto.videomaker.Activities.ImageEditBirthday_2;
import app.ui.AdWaitingActivity;

public class ImageEditTimerTask extends TimerTask {
    public final ImageEditBirthday_2 activity;
    public final Timer timer;

    public ImageEditTimerTask(ImageEditBirthday_2 activity, Timer timer) {
        this.activity = activity;
        this.timer = timer;
    }

    @Override
    public void run() {
        Intent intent;
        if (AdWaitingActivity.adShown) {
            // While the ad is shown but not finished, the tick returns and the next tick checks
            // again.
            if (!AdWaitingActivity.adFinished) {
                Log.d("AAA", String.valueOf(AdWaitingActivity.adFinished));
                return;
            }
            Log.d("AAA", String.valueOf(AdWaitingActivity.adFinished));
            AdWaitingActivity.adFinished = false;
            AdWaitingActivity.adShown = false;
            // Cancelling before starting the activity stops later ticks from opening
            // Birthday_Editor a second time.
            this.timer.cancel();

            intent = new Intent(activity, Birthday_Editor.class);
            intent.putExtra("type", ImageEditBirthday_2.launchType);
            this.activity.startActivity(intent);
            return;
        }
        // If adShown is false on a tick, there is no wait: the flags are reset and the editor
        // opens on that same tick.
        AdWaitingActivity.adFinished = false;
        AdWaitingActivity.adShown = false;
        this.timer.cancel();

        intent = new Intent(activity, Birthday_Editor.class);
        intent.putExtra("type", ImageEditBirthday_2.launchType);
        this.activity.startActivity(intent);
    }
}
