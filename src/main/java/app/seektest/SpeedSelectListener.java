/*
 * Click handler for one entry of Birthday_Editor's DurationAdapter. It stores the chosen speed as
 * both the editor's and the application's duration, saves it under "second" in preferences, hides
 * the picker, redraws the list and resets the playerRunnable.
 */
package app.seektest;

import android.content.SharedPreferences;
import android.view.View;

import cylavan.birthdayphoto.videomaker.Activities.Birthday_Editor;

public class SpeedSelectListener implements View.OnClickListener {
    public final Birthday_Editor.DurationAdapter editorOwner;
    public final float speed;

    public SpeedSelectListener(Birthday_Editor.DurationAdapter owner, float speed) {
        this.editorOwner = owner;
        this.speed = speed;
    }

    @Override
    public void onClick(View view) {
        editorOwner.owner.duration = speed;
        editorOwner.owner.application.duration = speed;
        SharedPreferences.Editor edit = this.editorOwner.owner.preferences.edit();
        edit.putFloat("second", this.editorOwner.owner.duration);
        // apply saves in the background; the in-memory fields set above already hold the new value
        // for this session.
        edit.apply();
        // Hides the picker once a choice is made.
        this.editorOwner.owner.durationLayout.setVisibility(View.GONE);
        this.editorOwner.notifyDataSetChanged();
        // An exception from reset is printed rather than thrown, so it does not break the click
        // after the new duration is saved.
        try {
            this.editorOwner.owner.playerRunnable.reset();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }
}
