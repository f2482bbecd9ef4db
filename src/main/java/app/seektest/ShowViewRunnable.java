/*
 * When run, sets the activity's overlayVisible flag and sets overlayView's alpha to 255, the same
 * steps ShowPanelRunnable takes for the panel.
 */
package app.seektest;

import cylavan.birthdayphoto.videomaker.Activities.SongEditBirthday;

public class ShowViewRunnable implements Runnable {

    public final SongEditBirthday activity;

    public ShowViewRunnable(SongEditBirthday activity) {
        this.activity = activity;
    }

    public void run() {
        SongEditBirthday activity = this.activity;
        activity.overlayVisible = true;
        activity.overlayView.setAlpha(255);
    }
}
