/*
 * Cancel listener for a SongEditBirthday dialog that clears keepLoading; SongEditProgressListener
 * returns that flag, so the next progress report asks loading to stop.
 */
package app.seektest;

import android.content.DialogInterface;

import cylavan.birthdayphoto.videomaker.Activities.SongEditBirthday;

public class SongEditCancelDialogListener implements DialogInterface.OnCancelListener {
    public final SongEditBirthday activity;

    public SongEditCancelDialogListener(SongEditBirthday activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.activity.keepLoading = false;
    }
}
