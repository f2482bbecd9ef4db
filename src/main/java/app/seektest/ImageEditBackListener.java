/*
 * Click handler that forwards a tap to the held ImageEditBirthday_2 activity's onBackPressed, so
 * the button acts like the back key.
 */
package app.seektest;

import android.view.View;

import cylavan.birthdayphoto.videomaker.Activities.ImageEditBirthday_2;

public class ImageEditBackListener implements View.OnClickListener {
    public final ImageEditBirthday_2 activity;

    public ImageEditBackListener(ImageEditBirthday_2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
