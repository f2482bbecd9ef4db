/*
 * Click handler that starts video creation from Birthday_Editor: it stops the editor's pending
 * playerRunnable, starts BirthdayCreateVideoService and opens the ProgressBirthday screen.
 */
package app.seektest;

import android.content.Intent;
import android.view.View;

import cylavan.birthdayphoto.videomaker.Activities.Birthday_Editor;
import cylavan.birthdayphoto.videomaker.Activities.ProgressBirthday;
import cylavan.birthdayphoto.videomaker.Services.BirthdayCreateVideoService;

public class BirthdayEditorCreateListener implements View.OnClickListener {
    public final Birthday_Editor editor;

    public BirthdayEditorCreateListener(Birthday_Editor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View view) {
        // Removing the queued playerRunnable from the editor's handler stops it from running again
        // while the service renders.
        this.editor.handler.removeCallbacks(this.editor.playerRunnable);
        this.editor.startService(new Intent(this.editor, BirthdayCreateVideoService.class));
        this.editor.startActivity(new Intent(this.editor.application, ProgressBirthday.class));
    }
}
