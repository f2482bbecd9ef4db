/*
 * Click handler on ImageEditBirthday_2 that sets the app's isEditing flag, opens ImageSelection_1
 * and finishes the current screen with a fade transition.
 */
package app.seektest;

import android.content.Intent;
import android.view.View;

import cylavan.birthdayphoto.videomaker.Activities.ImageEditBirthday_2;
import cylavan.birthdayphoto.videomaker.Activities.ImageSelection_1;
import cylavan.birthdayphoto.videomaker.R;

public class ImageEditNextListener implements View.OnClickListener {
    public final ImageEditBirthday_2 activity;

    public ImageEditNextListener(ImageEditBirthday_2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // isEditing stays true until ImageEditDoneListener sets it back to false.
        this.activity.app.isEditing = true;
        this.activity.startActivity(new Intent(this.activity, ImageSelection_1.class));
        this.activity.finish();
        // Set after startActivity and finish so the fade applies to this switch.
        this.activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
