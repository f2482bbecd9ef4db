/*
 * Dialog button listener that dismisses the dialog for any button. The MainActivity argument is
 * not kept, so a click does nothing else.
 */
package app.video;

import android.content.DialogInterface;

import cylavan.birthdayphoto.videomaker.MainActivity;

public class DismissDialogListener implements DialogInterface.OnClickListener {
    public DismissDialogListener(MainActivity mainActivity) {
    }

    @Override // DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
