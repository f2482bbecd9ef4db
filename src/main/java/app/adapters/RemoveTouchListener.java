/*
 * Handles the remove button in the selected-photos grid. Press shows the remove icon. Release
 * lowers app.minPosition, sets the static MyApplication.selectionChanged flag, removes the entry
 * at the bound position and redraws the whole list, which rebinds fresh listeners with new
 * positions.
 */
package app.adapters;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import app.video.model.FolderItem;
import cylavan.birthdayphoto.videomaker.Application.MyApplication;
import cylavan.birthdayphoto.videomaker.R;

public class RemoveTouchListener implements View.OnTouchListener {
    public final SelectedItemsAdapter.SelectedViewHolder holder;
    public final SelectedItemsAdapter adapter;
    public final FolderItem item;
    /**
     * Adapter position at bind time; it holds only until the next rebind, which each removal
     * triggers.
     */
    public final int position;

    public RemoveTouchListener(SelectedItemsAdapter adapter, SelectedItemsAdapter.SelectedViewHolder holder, int position, FolderItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.item = item;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                holder.removeButton.setImageResource(R.drawable.ic_remove);
                break;
            case MotionEvent.ACTION_UP:
                holder.removeButton.setImageResource(R.drawable.ic_remove);
                Log.e("delete", "" + position + item);
                MyApplication app = adapter.app;
                // Keep minPosition at or before the slot just before the removed one. For
                // example, minPosition 5 with position 3 removed gives 2, and position 0 gives 0.
                app.minPosition = Math.min(app.minPosition, Math.max(0, position - 1));
                MyApplication.selectionChanged = true;
                adapter.app.removeSelectedImage(position);
                adapter.notifyDataSetChanged();
                break;
        }
        // Returning true consumes every event, so these touches produce no click on the view.
        return true;
    }
}
