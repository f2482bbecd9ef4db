/*
 * Touch listener on SongEditBirthday that, when a touch is released, seeks the shared
 * MyApplication.player to the activity's startPosition and restarts playback from there.
 */
package app.seektest;

import android.view.MotionEvent;
import android.view.View;

import cylavan.birthdayphoto.videomaker.Activities.SongEditBirthday;
import cylavan.birthdayphoto.videomaker.Application.MyApplication;

public class SongEditTouchListener implements View.OnTouchListener {
    public final SongEditBirthday activity;

    public SongEditTouchListener(SongEditBirthday activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_UP) {

            MyApplication.player.seekTo(this.activity.startPosition);
            SongEditBirthday.startPlayback(this.activity);
        }
        // Returning true consumes every event, including down and move, so the view's own touch
        // handling does not run.
        return true;
    }
}
