/*
 * Timer task that waits for the ad started by ProgressCompleteRunnable to end, then opens
 * Video_vieww with the stored videoUrl and finishes ProgressBirthday. It runs on the Timer's
 * thread every 5 ms, reads the static adShown and adFinished flags on AdWaitingActivity, and
 * resets both flags before it navigates.
 */
package app.seektest;

import android.content.Intent;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import cylavan.birthdayphoto.videomaker.Activities.ProgressBirthday;
import cylavan.birthdayphoto.videomaker.Video_vieww;
import app.ui.AdWaitingActivity;

public class ProgressTimerTask extends TimerTask {
    public final ProgressBirthday activity;
    public final Timer timer;
    /**
     * Captured when the task is created, so the URL stays fixed for the whole wait.
     */
    public final String videoUrl;

    public ProgressTimerTask(ProgressBirthday activity, Timer timer, String videoUrl) {
        this.activity = activity;
        this.timer = timer;
        this.videoUrl = videoUrl;
    }

    @Override
    public void run() {
        Intent intent;
        if (AdWaitingActivity.adShown) {
            // An ad that is shown but not finished keeps the task waiting; each 5 ms tick only
            // logs and returns.
            if (!AdWaitingActivity.adFinished) {
                Log.d("AAA", String.valueOf(AdWaitingActivity.adFinished));
                return;
            }
            Log.d("AAA", String.valueOf(AdWaitingActivity.adFinished));
            AdWaitingActivity.adFinished = false;
            AdWaitingActivity.adShown = false;
            // Cancelling first stops later ticks from starting the player and finishing the
            // activity a second time.
            this.timer.cancel();
            intent = new Intent(this.activity, Video_vieww.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("videourl", this.videoUrl);
            intent.putExtra("fromactivity", "main");
            this.activity.startActivity(intent);
            this.activity.finish();
            return;
        }
        // If adShown is false on a tick, no wait happens: the flags are cleared and the player
        // opens on that tick.
        AdWaitingActivity.adFinished = false;
        AdWaitingActivity.adShown = false;
        this.timer.cancel();
        intent = new Intent(this.activity, Video_vieww.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("videourl", this.videoUrl);
        intent.putExtra("fromactivity", "main");
        this.activity.startActivity(intent);
        // Finishing removes the progress screen from the back stack once the player has been
        // started.
        this.activity.finish();
    }
}
