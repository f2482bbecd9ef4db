/*
 * TimerTask that opens Video_vieww with the stored videoUrl, gated by two static flags on
 * AdWaitingActivity. If adShown is set but adFinished is not, the run only logs and returns, so a
 * repeating timer tries again on its next tick. Otherwise both flags are reset, the timer is
 * cancelled, and Video_vieww is started with extras videourl and fromactivity "main".
 */
package app.video;

import android.content.Intent;
import android.util.Log;

import app.ui.AdWaitingActivity;


import java.util.Timer;
import java.util.TimerTask;

import cylavan.birthdayphoto.videomaker.Album_list;
import cylavan.birthdayphoto.videomaker.Video_vieww;

public class VideoOpenTask extends TimerTask {
    public final Album_list activity;
    public final Timer timer;
    public final String videoUrl;

    public VideoOpenTask(Album_list activity, Timer timer, String videoUrl) {
        this.activity = activity;
        this.timer = timer;
        this.videoUrl = videoUrl;
    }

    @Override
    public void run() {
        Intent intent;
        if (AdWaitingActivity.adShown) {
            if (!AdWaitingActivity.adFinished) {
                Log.d("AAA", String.valueOf(AdWaitingActivity.adFinished));
                return;
            }
            Log.d("AAA", String.valueOf(AdWaitingActivity.adFinished));
            AdWaitingActivity.adFinished = false;
            AdWaitingActivity.adShown = false;
            // Cancelling stops any further runs, so once a run reaches startActivity this timer
            // never starts the video again.
            timer.cancel();
            intent = new Intent(activity, Video_vieww.class);
        } else {
            AdWaitingActivity.adFinished = false;
            AdWaitingActivity.adShown = false;
            timer.cancel();
            intent = new Intent(activity, Video_vieww.class);
        }
        intent.putExtra("videourl", videoUrl);
        intent.putExtra("fromactivity", "main");
        activity.startActivity(intent);
    }
}
