/*
 * Dialog button listener that, for any button, dismisses the dialog and then calls
 * requestStoragePermissions() on the MainActivity it was built with.
 */
package app.video;

import android.content.DialogInterface;

import cylavan.birthdayphoto.videomaker.MainActivity;

public class ExitDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public ExitDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        // The dialog is dismissed first, so it is already closed when requestStoragePermissions()
        // runs.
        dialogInterface.dismiss();
        activity.requestStoragePermissions();
    }
}
