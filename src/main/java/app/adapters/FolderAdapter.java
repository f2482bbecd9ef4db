/*
 * Lists the photo folders held in app.folderMap, one cell per key, sorted ignoring case. The
 * selection is shared through app.selectedFolder: the constructor sets it to the first sorted key,
 * a cell's box is checked when its key matches, and a tap changes it, tells the listener and
 * redraws every cell. ItemsByFolderAdapter reads the same field to list the chosen folder's
 * photos.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.video.model.FolderItem;
import cylavan.birthdayphoto.videomaker.Application.MyApplication;
import cylavan.birthdayphoto.videomaker.R;

public class FolderAdapter extends RecyclerView.Adapter {

	/**
	 * Optional; when null, taps still change the selection but notify nobody.
	 */
	public ItemClickListener<Object> listener;

	public MyApplication app;

	public RequestManager imageLoader;

	public LayoutInflater inflater;

	public ArrayList<String> keys;

	public FolderAdapter(Context context) {
		app = MyApplication.instance;

		keys = new ArrayList<String>(app.folderMap.keySet());

		imageLoader = Glide.with(context);

		// Case-insensitive order, so "beach" sorts before "Camera", though plain compareTo would
		// put the uppercase name first.
		Collections.sort(keys, new Comparator() {
			@Override
			public int compare(Object lhs, Object rhs) {
				String lhsStr = (String) lhs;
				String rhsStr = (String) rhs;
				return lhsStr.compareToIgnoreCase(rhsStr);
			}
		});
		// With no folders, selectedFolder keeps whatever value it already had.
		if (keys.size() > 0)
			app.selectedFolder = keys.get(0);
		inflater = LayoutInflater.from(context);
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		FolderViewHolder viewHolder = (FolderViewHolder) holder;
		String key = keys.get(position);
		// The folder's first image serves as the cover and supplies the title.
		FolderItem item = (FolderItem) app.getImagesByFolder(key).get(0);

		viewHolder.title.setSelected(true);
		viewHolder.title.setText(item.folderName);
		imageLoader.load(item.imagePath).into(viewHolder.thumb);

		viewHolder.checkBox.setChecked(key.equals(app.selectedFolder));

		viewHolder.clickable.setOnClickListener(new FolderClickListener(key, item));

	}

	public class FolderClickListener implements View.OnClickListener {

		public final String folderName;
		public final FolderItem item;

		public FolderClickListener(String folderName, FolderItem item) {
			this.folderName = folderName;
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			// selectedFolder is set before the listener runs, so the listener already sees the new
			// folder.
			app.selectedFolder = folderName;
			if (listener != null) {
				listener.onItemClick(v, item);
			}
			// A full refresh is used because the previously selected position is not stored here.
			notifyDataSetChanged();
		}

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		View view = inflater.inflate(R.layout.items, parent, false);
		return new FolderViewHolder(view);
	}

	@Override
	public int getItemCount() {
		return keys.size();
	}

	public class FolderViewHolder extends RecyclerView.ViewHolder {

		public CheckBox checkBox;
		public ImageView thumb;
		public TextView title;
		public View clickable;
		public View itemView;

		public FolderViewHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;

			checkBox = (CheckBox) itemView.findViewById(R.id.cbSelect);
			thumb = (ImageView) itemView.findViewById(R.id.imageView1);
			title = (TextView) itemView.findViewById(R.id.textView1);
			clickable = itemView.findViewById(R.id.clickableView);
		}

	}
}
