/*
 * Item click callback that only redraws ImageSelection_1's image grid; the count labels and
 * selected list are left unchanged.
 */
package app.seektest;

import android.view.View;

import app.adapters.ItemClickListener;
import cylavan.birthdayphoto.videomaker.Activities.ImageSelection_1;

public class ImageSelectRefreshListener implements ItemClickListener<Object> {
    public final ImageSelection_1 activity;

    public ImageSelectRefreshListener(ImageSelection_1 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, Object obj) {
        activity.imageGridAdapter.notifyDataSetChanged();
    }
}
