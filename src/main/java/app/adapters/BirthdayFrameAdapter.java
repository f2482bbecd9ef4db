/*
 * Shows a grid of frame overlays for the birthday editor and applies the one the user taps. Each
 * bound cell loads its drawable through Glide and checks its box when the drawable id equals
 * editor.state.frameId, so the editor's shared state decides which cell looks selected. A tap sets
 * the editor's frame view, updates that state and redraws the old and new cells. For a real frame
 * it also writes a 420 by 420 PNG of the frame to FileUtils.frameFile.
 */
package app.adapters;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.File;
import java.io.FileOutputStream;

import app.ffmpeg.FileUtils;
import app.state.ImageScaler;
import cylavan.birthdayphoto.videomaker.Activities.Birthday_Editor;
import cylavan.birthdayphoto.videomaker.Application.MyApplication;
import cylavan.birthdayphoto.videomaker.R;

public class BirthdayFrameAdapter extends RecyclerView.Adapter {

	/**
	 * Drawable ids in display order. Slot 0 holds -1, the no-frame entry, and the array is filled
	 * only for the "birth" type.
	 */
	public int[] frameIds;
	/**
	 * Adapter position of the cell last tapped, kept so it can be redrawn when another cell is
	 * chosen; it starts at 0, the no-frame slot.
	 */
	public int selectedPosition=0;

	public Birthday_Editor editor;

	public MyApplication app;

	public LayoutInflater inflater;

	public BirthdayFrameAdapter(Birthday_Editor context, String type) {

		switch (type) {
			case "birth":
				frameIds = new int[]{-1,R.drawable.n_frame_1, R.drawable.n_frame_2, R.drawable.n_frame_3, R.drawable.n_frame_4, R.drawable.n_frame_5, R.drawable.n_frame_6, R.drawable.n_frame_7, R.drawable.n_frame_8, R.drawable.n_frame_9, R.drawable.n_frame_10, R.drawable.n_frame_11, R.drawable.n_frame_12, R.drawable.n_frame_13, R.drawable.n_frame_14, R.drawable.n_frame_15, R.drawable.n_frame_16, R.drawable.n_frame_17, R.drawable.n_frame_18, R.drawable.n_frame_19, R.drawable.n_frame_20, R.drawable.n_frame_21, R.drawable.n_frame_22, R.drawable.n_frame_23, R.drawable.n_frame_24, R.drawable.n_frame_25, R.drawable.n_frame_26, R.drawable.n_frame_27, R.drawable.n_frame_28, R.drawable.n_frame_29, R.drawable.n_frame_30};
				break;
		}

		editor = context;
		app = MyApplication.instance;

		inflater = LayoutInflater.from(context);

		Glide.with(context);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		FrameViewHolder viewHolder = (FrameViewHolder) holder;
		// The first cell's id is -1, so that cell is checked while the editor's frameId is -1.
		int drawableId = frameIds[position];

		viewHolder.thumb.setScaleType(ImageView.ScaleType.FIT_XY);

		RequestManager imageLoader = Glide.with(app);

		imageLoader.load(drawableId).into(viewHolder.thumb);

		viewHolder.checkBox.setChecked((drawableId == editor.state.frameId));
		// Each bind makes a fresh listener with this cell's id and position, so a recycled view
		// never keeps an older cell's values.
		viewHolder.clickable.setOnClickListener(new FrameClickListener(drawableId, position));
	}

	public class FrameClickListener implements View.OnClickListener {
		public final int frameId;

		public final int position;

		public FrameClickListener(int frameId, int position) {
			this.frameId = frameId;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Birthday_Editor editor = BirthdayFrameAdapter.this.editor;
			// Tapping the frame already in use does nothing, which also avoids rewriting the same
			// file.
			if(frameId == editor.state.frameId){
				return;
			}
			ImageView imageView = editor.frameView;
			if (frameId == -1)
				imageView.setImageDrawable(null);
			else
				imageView.setImageResource(frameId);
			editor.state.frameId = frameId;
			// No frame: the old frame file goes, so it is not put into the video.
			if (frameId == -1) FileUtils.deleteRecursive(FileUtils.frameFile);
			// Both the previously selected cell and this one are redrawn so only one box stays
			// checked. selectedPosition must change after the first call, or the old cell would
			// not be cleared.
			notifyItemChanged(selectedPosition);
			notifyItemChanged(position);
			selectedPosition = position;
			if(frameId != -1) {
				File file = FileUtils.frameFile;
				// The old file is removed first. If decoding, scaling or writing then fails, the
				// exception is swallowed and no frame file is left, rather than a stale one.
				FileUtils.deleteRecursive(file);
				try {
					Bitmap bitmap = BitmapFactory.decodeResource(editor.getResources(), frameId);
					Bitmap scaled = ImageScaler.scaleBitmap(bitmap, 420, 420);
					FileOutputStream out = new FileOutputStream(file);
					scaled.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.flush();
					out.close();
					scaled.recycle();
					System.gc();
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		View view = inflater.inflate(R.layout.m_birthdayovie_frame_items, parent, false);
		return new FrameViewHolder(view);
	}

	@Override
	public int getItemCount() {
		return frameIds.length;
	}

	public class FrameViewHolder extends RecyclerView.ViewHolder {

		public CheckBox checkBox;
		public ImageView thumb;
		public View clickable;
		public View itemView;

		public FrameViewHolder(View itemView) {
			super(itemView);
			checkBox = (CheckBox) itemView.findViewById(R.id.cbSelect);
			thumb = (ImageView) itemView.findViewById(R.id.ivThumb);
			clickable = itemView.findViewById(R.id.clickableView);
			this.itemView = itemView;
		}
	}
}
