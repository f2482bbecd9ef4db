/*
 * Dialog button listener that finishes the held SongEditBirthday activity whichever button index
 * it is attached to, closing the song editor.
 */
package app.seektest;

import android.content.DialogInterface;

import cylavan.birthdayphoto.videomaker.Activities.SongEditBirthday;

public class SongEditFinishListener implements DialogInterface.OnClickListener {
    public final SongEditBirthday songEdit;

    public SongEditFinishListener(SongEditBirthday songEdit) {
        this.songEdit = songEdit;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.songEdit.finish();
    }
}
