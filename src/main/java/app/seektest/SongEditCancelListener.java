/*
 * Click handler that calls cancel(true) on SongEditBirthday's loadTask, then runs the activity's
 * back-press handling to leave the screen.
 */
package app.seektest;

import android.view.View;

import cylavan.birthdayphoto.videomaker.Activities.SongEditBirthday;

public class SongEditCancelListener implements View.OnClickListener {
    public final SongEditBirthday activity;

    public SongEditCancelListener(SongEditBirthday activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.loadTask.cancel(true);
        this.activity.onBackPressed();
    }
}
