/*
 * Runnable that scales progress to a quarter before passing it to ProgressBirthday.onProgress;
 * e.g. 60 gives 15, so this stage fills the bar's first 25.
 */
package app.seektest;

import cylavan.birthdayphoto.videomaker.Activities.ProgressBirthday;

public class ProgressFirstHalfRunnable implements Runnable {
   public final ProgressBirthday activity;

   public final float progress;

    public ProgressFirstHalfRunnable(ProgressBirthday activity, float progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void run() {
        activity.onProgress(this.progress * 25 / 100);
    }
}
