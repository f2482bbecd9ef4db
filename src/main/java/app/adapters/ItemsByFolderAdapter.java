/*
 * Shows the photos of the folder named by app.selectedFolder and lets the user pick them, repeats
 * included. getItemCount and onBindViewHolder both look the list up again through
 * app.getImagesByFolder, so after selectedFolder changes, a data-set refresh shows the new folder.
 * A tap appends the photo to app.selectedImages, raises its selectionCount and redraws that cell,
 * whose label shows the count.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import app.video.model.FolderItem;
import cylavan.birthdayphoto.videomaker.Application.MyApplication;
import cylavan.birthdayphoto.videomaker.R;

public class ItemsByFolderAdapter extends RecyclerView.Adapter {

	public ItemClickListener<Object> listener;

	public MyApplication app;

	public RequestManager imageLoader;

	public LayoutInflater inflater;

	public ItemsByFolderAdapter(Context context) {
		app = MyApplication.instance;
		inflater = LayoutInflater.from(context);
		imageLoader = Glide.with(context);
	}

	@Override
	public int getItemCount() {
		// Looked up on each call, so the count follows the current selectedFolder.
		return app.getImagesByFolder(app.selectedFolder).size();
	}

	@Override
	@SuppressLint("WrongConstant")
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ItemByFolderViewHolder viewHolder = (ItemByFolderViewHolder) holder;
		FolderItem item = (FolderItem) app.getImagesByFolder(app.selectedFolder).get(position);

		viewHolder.title.setSelected(true);

		// A count of zero shows no label; otherwise the count is padded to two digits, so 3 shows
		// "03" and 12 shows "12".
		viewHolder.title.setText((item.selectionCount == 0) ? "" : String.format("%02d", item.selectionCount));
		imageLoader.load(item.imagePath).into(viewHolder.thumb);

		// Selected photos get a fixed nonzero label background, and unselected ones get 0, meaning
		// no color.
		viewHolder.title.setBackgroundColor((item.selectionCount != 0) ? 1342177280 : 0);
		viewHolder.clickable.setOnClickListener(new PhotoClickListener(viewHolder, item, position));
	}

	public class PhotoClickListener implements View.OnClickListener {

		public final ItemByFolderViewHolder viewHolder;

		public final FolderItem item;

		public final int position;

		public PhotoClickListener(ItemByFolderViewHolder viewHolder, FolderItem item, int position) {

			this.viewHolder = viewHolder;
			this.item = item;
			this.position = position;
		}

		@Override
		@SuppressLint("WrongConstant")
		public void onClick(View v) {
			// If the thumbnail holds no image, the tap is refused with a message and nothing is
			// added to the selection.
			if (viewHolder.thumb.getDrawable() == null) {
				Toast.makeText(app, "Image currpted or not support.", Toast.LENGTH_LONG).show();
				return;
			}
			MyApplication app = ItemsByFolderAdapter.this.app;
			FolderItem item = this.item;

			// Nothing stops the same photo from being picked again: each tap adds another entry
			// and raises the count. For example, three taps give three entries and the label "03".
			app.selectedImages.add(item);
			item.selectionCount=item.selectionCount+1;
			notifyItemChanged(position);

			if (listener != null) {
				listener.onItemClick(v, item);
			}
		}

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		View view = inflater.inflate(R.layout.items_by_folder, parent, false);
		return new ItemByFolderViewHolder(view);
	}

	public class ItemByFolderViewHolder extends RecyclerView.ViewHolder {

		public ImageView thumb;
		public TextView title;
		public View clickable;
		public View itemView;

		public ItemByFolderViewHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;

			thumb = (ImageView) itemView.findViewById(R.id.imageView1);
			title = (TextView) itemView.findViewById(R.id.textView1);
			clickable = itemView.findViewById(R.id.clickableView);
		}
	}


}
