/*
 * Item click callback for ImageSelection_1 that rewrites the count label and next button text from
 * the size of app.selectedImages, then redraws the selected-image list.
 */
package app.seektest;

import android.view.View;

import app.adapters.ItemClickListener;
import cylavan.birthdayphoto.videomaker.Activities.ImageSelection_1;
import cylavan.birthdayphoto.videomaker.R;

public class ImageSelectCountListener implements ItemClickListener<Object> {
    public final ImageSelection_1 activity;

    public ImageSelectCountListener(ImageSelection_1 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, Object obj) {
        activity.countText.setText("(" + this.activity.app.selectedImages.size() + ")");
        StringBuilder sb = new StringBuilder();
        sb.append(activity.getResources().getString(R.string.next));
        sb.append("(");
        sb.append(String.valueOf(this.activity.app.selectedImages.size()));
        sb.append(")");
        activity.nextText.setText(sb.toString());
        // This is the counterpart of ImageSelectCountAdapterListener, which redraws the grid
        // instead of this list.
        activity.selectedAdapter.notifyDataSetChanged();
    }
}
