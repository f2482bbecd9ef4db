/*
 * Click handler that forwards a tap to ImageSelection_1's onBackPressed, so the button acts like
 * the back key.
 */
package app.seektest;

import android.view.View;

import cylavan.birthdayphoto.videomaker.Activities.ImageSelection_1;

public class ImageSelectBackListener implements View.OnClickListener {
    public final ImageSelection_1 activity;

    public ImageSelectBackListener(ImageSelection_1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
