/*
 * Backs a RecyclerView strip of the images held in MyApplication.selectedImages, with one
 * Glide-loaded thumbnail per entry. The list lives in the application singleton, so the adapter
 * only reads it and asks MyApplication to remove entries. Each bind attaches a RemoveClickListener
 * that captures the row's item and position. A click removes that position, may lower
 * app.minPosition when the activity came from preview, notifies the optional listener, and rebinds
 * every row.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.video.model.FolderItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import cylavan.birthdayphoto.videomaker.Activities.ImageSelection_1;
import cylavan.birthdayphoto.videomaker.Application.MyApplication;
import cylavan.birthdayphoto.videomaker.R;

public class SelectedImageAdapter extends RecyclerView.Adapter {
    public ImageSelection_1 activity;
    public MyApplication app;
    public boolean addButtonEnabled = false;
    public ItemClickListener<Object> listener;
    public LayoutInflater inflater;
    public RequestManager requestManager;

    public class SelectedViewHolder extends RecyclerView.ViewHolder {
        public View itemRoot;
        public ImageView removeButton;
        public ImageView thumbnail;

        public SelectedViewHolder(View view) {
            super(view);
            this.itemRoot = view;
            this.thumbnail = (ImageView) view.findViewById(R.id.ivThumb);
            this.removeButton = (ImageView) view.findViewById(R.id.ivRemove);
        }
    }

    /**
     * True when at most three images are selected and the activity was opened from preview. For
     * example, 3 images from preview gives true and 4 gives false; while true, bound rows hide
     * their remove button.
     */
    public boolean shouldShowAddButton() {
        return app.selectedImages.size() <= 3 && this.activity.fromPreview;
    }

    @Override
    public int getItemCount() {
        return this.app.selectedImages.size();
    }

    @Override
    public int getItemViewType(int i) {
        // Type 1 is returned only when addButtonEnabled is false and i is at or past the list
        // size, e.g. 3 images and i = 3. Every other case is type 0.
        return (this.addButtonEnabled || i < this.app.selectedImages.size()) ? 0 : 1;
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        SelectedViewHolder selectedViewHolder = (SelectedViewHolder) viewHolder;
        if (getItemViewType(i) == 1) {
            selectedViewHolder.thumbnail.setVisibility(View.INVISIBLE);
            return;
        }
        selectedViewHolder.thumbnail.setVisibility(View.VISIBLE);
        // When i is at or past the list size, a new empty FolderItem is used, so the lookup never
        // indexes past the end of selectedImages.
        FolderItem folderItem = this.app.selectedImages.size() <= i ? new FolderItem() : this.app.selectedImages.get(i);
        this.requestManager.load(folderItem.imagePath).into(selectedViewHolder.thumbnail);
        if (shouldShowAddButton()) {
            selectedViewHolder.removeButton.setVisibility(View.GONE);
        } else {
            selectedViewHolder.removeButton.setVisibility(View.VISIBLE);
        }
        // The captured position no longer matches once the list shrinks, which is why onClick
        // calls notifyDataSetChanged to rebind all rows with fresh positions.
        selectedViewHolder.removeButton.setOnClickListener(new RemoveClickListener(folderItem, i));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new SelectedViewHolder(getItemViewType(i) == 1 ? this.inflater.inflate(R.layout.grid_selected_item, viewGroup, false) : this.inflater.inflate(R.layout._birthdaylinear_select_item, viewGroup, false));
    }

    public class RemoveClickListener implements View.OnClickListener {

        public final int position;
        public final FolderItem item;

        public RemoveClickListener(FolderItem folderItem, int i) {
            this.item = folderItem;
            this.position = i;
        }

        @Override
        @SuppressLint({"WrongConstant"})
        public void onClick(View view) {
            if (SelectedImageAdapter.this.activity.fromPreview) {
                MyApplication application = SelectedImageAdapter.this.app;
                // minPosition can only drop here, to one before the removed index but never below
                // 0. Removing index 5 with minPosition 10 leaves 4, and removing index 0 gives 0.
                application.minPosition = Math.min(application.minPosition, Math.max(0, this.position - 1));
            }
            SelectedImageAdapter.this.app.removeSelectedImage(this.position);
            if (SelectedImageAdapter.this.listener != null) {
                SelectedImageAdapter.this.listener.onItemClick(view, this.item);
            }
            SelectedImageAdapter.this.shouldShowAddButton();
            SelectedImageAdapter.this.notifyDataSetChanged();
        }
    }

    public SelectedImageAdapter(ImageSelection_1 activity) {
        this.activity = activity;
        this.app = MyApplication.instance;
        this.inflater = LayoutInflater.from(activity);
        this.requestManager = Glide.with(activity);
    }
}
