/*
 * Runnable run when ProgressBirthday completes, which opens Video_vieww with the activity's label
 * as "videourl" and "main" as "fromactivity". It uses the same click-count ad rule as the other
 * forward handlers through the static MyApplication counters. On the ad path it hands off to
 * ProgressTimerTask, which opens the player once AdWaitingActivity reports the ad finished.
 */
package app.seektest;

import android.content.Intent;

import java.util.Timer;

import cylavan.birthdayphoto.videomaker.Activities.ProgressBirthday;
import cylavan.birthdayphoto.videomaker.Application.MyApplication;
import cylavan.birthdayphoto.videomaker.Video_vieww;
import app.ui.AdWaitingActivity;

public class ProgressCompleteRunnable implements Runnable {
    public final ProgressBirthday activity;

    public ProgressCompleteRunnable(ProgressBirthday activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent;
        // label is read once and passed to the timer task, so both paths open the same video.
        String videoUrl = this.activity.label;
        MyApplication.clickCount++;
        int j = MyApplication.clickCount;
        if (j == 1) {
            // The check uses <=, so e.g. adLimit 1 lets ads through at adCount 0 and 1, and stops
            // them from 2.
            if (MyApplication.adCount <= MyApplication.adLimit) {
                MyApplication.adCount++;
                AdWaitingActivity.showWaitingAndAd(this.activity);
                Timer timer = new Timer();
                ProgressTimerTask task = new ProgressTimerTask(this.activity, timer, videoUrl);
                timer.scheduleAtFixedRate(task, 0, 5);
                MyApplication.clickCount = 1;
                return;
            } else {
                intent = new Intent(this.activity, Video_vieww.class);
                // With NEW_TASK plus CLEAR_TOP, any activities above an existing Video_vieww in
                // its task are cleared instead of stacking another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("videourl", videoUrl);
                intent.putExtra("fromactivity", "main");
                this.activity.startActivity(intent);
                // Finishing removes the progress screen, so back from the player does not return
                // to a finished render.
                this.activity.finish();

            }
        } else if (j == MyApplication.adClickInterval) {
            intent = new Intent(this.activity, Video_vieww.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("videourl", videoUrl);
            intent.putExtra("fromactivity", "main");
            this.activity.startActivity(intent);
            this.activity.finish();
            // Reset happens after navigation, so the next completion counts as 1 and can show an
            // ad again.
            MyApplication.clickCount = 0;
            return;
        } else {
            intent = new Intent(this.activity, Video_vieww.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("videourl", videoUrl);
            intent.putExtra("fromactivity", "main");
            this.activity.startActivity(intent);
            this.activity.finish();

            return;
        }

    }
}
