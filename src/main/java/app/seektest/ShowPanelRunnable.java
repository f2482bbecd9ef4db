/*
 * When run, sets the activity's panelVisible flag and sets panelView's alpha to 255, marking the
 * panel as shown.
 */
package app.seektest;

import cylavan.birthdayphoto.videomaker.Activities.SongEditBirthday;

public class ShowPanelRunnable implements Runnable {

    public final SongEditBirthday activity;

    public ShowPanelRunnable(SongEditBirthday activity) {
        this.activity = activity;
    }

    public void run() {
        SongEditBirthday activity = this.activity;
        activity.panelVisible = true;
        activity.panelView.setAlpha(255);
    }
}
