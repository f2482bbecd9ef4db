/*
 * Runnable that scales progress by 0.75 and adds 25; e.g. 40 gives 55 and 100 gives 100,
 * continuing where the first stage's 25 ends.
 */
package app.seektest;

import cylavan.birthdayphoto.videomaker.Activities.ProgressBirthday;

public class ProgressSecondHalfRunnable implements Runnable {
    public final ProgressBirthday activity;

    public final float progress;

    public ProgressSecondHalfRunnable(ProgressBirthday activity, float progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void run() {
        activity.onProgress(this.progress * 75 / 100 + 25);
    }
}
