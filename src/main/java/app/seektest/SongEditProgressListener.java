/*
 * Progress callback for AudioFile loading that updates SongEditBirthday's progress dialog at most
 * once every 100 ms and returns keepLoading to say whether loading should continue.
 */
package app.seektest;

import android.app.ProgressDialog;

import audio.codecs.AudioFile;
import cylavan.birthdayphoto.videomaker.Activities.SongEditBirthday;

public class SongEditProgressListener implements AudioFile.ProgressListener {
    public final SongEditBirthday activity;

    public SongEditProgressListener(SongEditBirthday activity) {
        this.activity = activity;
    }

    @Override
    public boolean reportProgress(double d) {
        long currentTimeMillis = System.currentTimeMillis();
        // e.g. reports 50 and 120 ms after the last update: only the 120 ms report redraws, but
        // both return keepLoading.
        if (currentTimeMillis - this.activity.lastProgressTime > 100) {
            ProgressDialog dialog = this.activity.progressDialog;
            double max = dialog.getMax();
            dialog.setProgress((int) (max * d));
            this.activity.lastProgressTime = currentTimeMillis;
        }
        return this.activity.keepLoading;
    }
}
