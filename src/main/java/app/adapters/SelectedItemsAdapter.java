/*
 * Shows the photos in app.selectedImages as a grid, one cell per entry, each with a remove button
 * wired to a RemoveTouchListener. The list belongs to MyApplication and is filled by
 * ItemsByFolderAdapter. This adapter only reads it, and a removal through the listener calls
 * notifyDataSetChanged here.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;

import app.video.model.FolderItem;
import cylavan.birthdayphoto.videomaker.Application.MyApplication;
import cylavan.birthdayphoto.videomaker.R;

public class SelectedItemsAdapter extends RecyclerView.Adapter {

    public MyApplication app;

    public RequestManager imageLoader;

    public LayoutInflater inflater;

    public SelectedItemsAdapter(Context context) {
        app = MyApplication.instance;
        inflater = LayoutInflater.from(context);
        imageLoader = Glide.with(context);
    }

    @Override
    public int getItemCount() {
        return app.selectedImages.size();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelectedViewHolder viewHolder = (SelectedViewHolder) holder;

        // This undoes any earlier hiding of the recycled cell.
        viewHolder.itemView.setVisibility(View.VISIBLE);

        FolderItem item;
        ArrayList<FolderItem> selected = app.selectedImages;

        // If the list is shorter than the position, an empty FolderItem is bound instead, because
        // get would throw.
        if (selected.size() <= position) {
            item = new FolderItem();
        } else {
            item = selected.get(position);
        }
        imageLoader.load(item.imagePath).into(viewHolder.thumb);

        // With two or fewer photos the remove button is hidden, so the selection cannot be cut
        // below two through this grid; with three photos every cell shows it.
        if(getItemCount() <= 2) {
            viewHolder.removeButton.setVisibility(View.GONE);
        }else{
            viewHolder.removeButton.setVisibility(View.VISIBLE);
        }

        // The listener keeps this bind's position and item, and the next rebind replaces it.
        viewHolder.removeButton.setOnTouchListener(new RemoveTouchListener(this, viewHolder, position, item));
    }

    @Override
    @SuppressLint("WrongConstant")
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View gridCell = inflater.inflate(R.layout.selecteditem_grid, parent, false);
        RecyclerView.ViewHolder viewHolder = new SelectedViewHolder(gridCell);

        // The view type is passed to getItemViewType, and a result of 1 leaves the new cell
        // invisible. onBindViewHolder makes every bound cell visible again.
        if (getItemViewType(type) == 1)
            gridCell.setVisibility(View.INVISIBLE);
        else
            gridCell.setVisibility(View.VISIBLE);
        return viewHolder;
    }

    public class SelectedViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumb;
        public ImageView removeButton;
        public View clickable;
        public View itemView;

        public SelectedViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            thumb =  itemView.findViewById(R.id.imgV_thumb);
            removeButton =  itemView.findViewById(R.id.imgView_remove);
            clickable = itemView.findViewById(R.id.clickableView);
        }
    }

}
