/*
 * Click handler that sets a fade-in/fade-out transition on the held Birthday_Editor and then runs
 * that editor's back-press handling.
 */
package app.seektest;

import android.view.View;

import cylavan.birthdayphoto.videomaker.Activities.Birthday_Editor;
import cylavan.birthdayphoto.videomaker.R;

public class BirthdayEditorBackListener implements View.OnClickListener {
    public final Birthday_Editor editor;

    public BirthdayEditorBackListener(Birthday_Editor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View view) {
        this.editor.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        this.editor.onBackPressed();
    }
}
