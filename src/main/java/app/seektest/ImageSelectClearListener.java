/*
 * Click handler on ImageSelection_1 that empties the app's selection, resets the count and next
 * labels, and redraws both the selected-image list and the image grid.
 */
package app.seektest;

import android.view.View;

import cylavan.birthdayphoto.videomaker.Activities.ImageSelection_1;
import cylavan.birthdayphoto.videomaker.R;

public class ImageSelectClearListener implements View.OnClickListener {
    public final ImageSelection_1 activity;

    public ImageSelectClearListener(ImageSelection_1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The selection is reset first so both adapters redraw from the emptied list.
        this.activity.app.resetSelection();
        // After clearing, the count and next labels show "(0)" and both lists redraw.
        activity.countText.setText("(0)");
        activity.nextText.setText(activity.getResources().getString(R.string.next) + "(0)");
        activity.selectedAdapter.notifyDataSetChanged();
        activity.imageGridAdapter.notifyDataSetChanged();
    }
}
