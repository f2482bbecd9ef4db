/*
 * Shows saved videos as a grid or list of cards, each with a thumbnail, a title and a delete
 * button. Binding loads each thumbnail through the shared ImageLoader and scales the image in.
 * This one adapter is the click listener for every thumbnail and delete button, and it finds the
 * row from the position stored in the view's tag during binding. Deleting asks for confirmation,
 * removes the file and its content entry, then takes over the owning Album_list's videoList and
 * refreshes. Tapping a thumbnail opens Video_vieww with the file path, and on the first click of
 * each cycle an ad may be shown first. Click handling needs the context to be an Album_list.
 */
package app.video;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.AdWaitingActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;

import cylavan.birthdayphoto.videomaker.Album_list;
import cylavan.birthdayphoto.videomaker.Application.MyApplication;
import cylavan.birthdayphoto.videomaker.R;
import cylavan.birthdayphoto.videomaker.Video_vieww;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    public Context context;
    public ImageLoader imageLoader;
    /**
     * Kept separately from items.size(). It is written only after a deletion, so until then it
     * keeps its starting value of 0.
     */
    public int itemCount = 0;
    public static final Interpolator animInterpolator = new DecelerateInterpolator();
    public ArrayList<MediaItem> items = new ArrayList<>();
    /**
     * Highest position bound so far. It only grows and is compared with itemCount - 1 to end the
     * entry animation.
     */
    public int lastBoundPosition = 0;
    /**
     * Once true, animateEntry does nothing, so thumbnails bound later appear at full size.
     */
    public boolean animationFinished = false;

    public VideoAdapter(Context context, ImageLoader imageLoader) {
        this.items = new ArrayList<>();
        this.context = context;
        this.imageLoader = imageLoader;
    }


    /**
     * The entry animation stops for later binds once the highest position bound so far is the last
     * index by itemCount. The holder binding that position still animates.
     */
    public final void animateEntry(VideoHolder vh) {
        if (!animationFinished) {
            if (lastBoundPosition == itemCount - 1) {
                animationFinished = true;
            }

            // Starting at zero scale lets the animation grow the thumbnail from a point to full
            // size.
            vh.thumbnail.setScaleY(0.0f);
            vh.thumbnail.setScaleX(0.0f);

            // Waits 500 ms, then grows the thumbnail over 200 ms with a decelerating curve.
            vh.thumbnail.animate()
                    .scaleY(1.0f)
                    .scaleX(1.0f)
                    .setDuration(200)
                    .setInterpolator(animInterpolator)
                    .setStartDelay(500L)
                    .start();

        }
    }

    public int getItemCount() {
        return this.items.size();
    }

    public int getItemViewType(int position) {
        // All rows share one layout, so there is a single view type.
        return 0;
    }

    /**
     * The adapter is set as the listener once per holder here, not on each bind. The row position
     * comes from tags that onBindViewHolder refreshes.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(this.context).inflate(R.layout.row_cardvideo_birthday_list, viewGroup, false);
        VideoHolder holder = new VideoHolder(v);
        CardView card_view = v.findViewById(R.id.card_view);
        holder.thumbnail = v.findViewById(R.id.ivVideoThumb);
        holder.thumbnail.setOnClickListener(this);
        holder.titleView = v.findViewById(R.id.tvVideoTitle);
        holder.contentLayout = v.findViewById(R.id.ll_contentView);
        holder.deleteButton = v.findViewById(R.id.ivBtnDelete);

        holder.deleteButton.setOnClickListener(this);
        return holder;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoHolder vh = (VideoHolder) holder;
        Uri uri = items.get(position).uri;

        // Thumbnail display options
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.color.trans)
                .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888).delayBeforeLoading(100).displayer(new SimpleBitmapDisplayer()).build();

        // Load the thumbnail, taking it from the memory cache when it is there
        String uriString = uri.toString();
        // NonViewAware ties the load to no view, so the library does not place the bitmap itself.
        // The target is 320x280 dp, cropped, and the result goes to ImageLoadListener together
        // with this holder.
        NonViewAware imageAware = new NonViewAware(new ImageSize(ScreenSizeUtil.dpToPx(320), ScreenSizeUtil.dpToPx(280)), ViewScaleType.CROP);
        ImageLoadListener listener = new ImageLoadListener(this, vh);
        this.imageLoader.displayImage(uriString, imageAware, options, listener);

        String videoTitle = this.items.get(position).title;
        // Rows are recycled, so the content area is made visible again on every bind.
        vh.contentLayout.setVisibility(View.VISIBLE);
        try {
            // Removes every ".mp4" in the title, so "party.mp4" shows as "party".
            vh.titleView.setText(videoTitle.replace(".mp4", ""));
            // onClick reads the adapter position back from these tags.
            vh.thumbnail.setTag(position);
            vh.deleteButton.setTag(position);

            animateEntry(vh);
            // Records the furthest row reached, so scrolling back up does not lower it.
            if (lastBoundPosition < position) {
                lastBoundPosition = position;
            }
        } catch (Exception e) {

        }
    }

    public void onClick(final View view) {

        // The tag holds the Integer set during binding. It is turned into text and parsed back
        // into an int.
        final int position = Integer.parseInt(String.valueOf(view.getTag()));
        int viewId = view.getId();


        if (viewId == R.id.ivBtnDelete) {

            Context context = this.context;
            if (context != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Are you sure to delete this video?");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // position was captured when the delete icon was tapped. subtitle
                        // holds the file path, and uri is the content entry removed along with it.
                        final String videoPath = VideoAdapter.this.items.get(position).subtitle;
                        final Uri videoUri = VideoAdapter.this.items.get(position).uri;
                        // The content entry is deleted only when the file still existed, but the
                        // list row is removed either way. A file that cannot be deleted keeps its row.
                        File file = new File(videoPath);
                        if (file.exists()) {
                            if (!file.delete()) {
                                Toast.makeText(VideoAdapter.this.context, "Video could not be deleted", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            try {
                                VideoAdapter.this.context.getContentResolver().delete(videoUri, null, null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The context must be an Album_list here, or the cast throws.
                        Album_list activity = (Album_list) VideoAdapter.this.context;
                        final ProgressDialog progressDialog = new ProgressDialog(activity);
                        progressDialog.setMessage("Deleting Video....");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        // Removes the entry from the activity's list and then points this
                        // adapter's items at that same list, so both hold one list from now on.
                        activity.videoList.remove(position);
                        VideoAdapter videoAdapter = activity.adapter;
                        videoAdapter.items = activity.videoList;
                        // Brings itemCount up to date with the shortened list for the
                        // entry-animation check.
                        videoAdapter.itemCount = videoAdapter.getItemCount();
                        activity.adapter.notifyDataSetChanged();
                        activity.adapter.notifyDataSetChanged();
                        Toast.makeText(activity, "Video Deleted Successfully", Toast.LENGTH_SHORT).show();

                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                // Copies the current window attributes, so only width, margin and height change.
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.copyFrom(alertDialog.getWindow().getAttributes());
                // At a screen width of 720 or more, the dialog is fixed at 320dp. Narrower screens
                // match the parent with an 8dp margin, and the height wraps the content.
                if (ScreenSizeUtil.getScreenWidth() >= 720) {
                    params.width = ScreenSizeUtil.dpToPx(320);
                } else {
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    // The margin is a fraction of the screen width.
                    params.horizontalMargin = ScreenSizeUtil.dpToPx(8) / (float) ScreenSizeUtil.getScreenWidth();
                }
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                alertDialog.getWindow().setAttributes(params);
            }
        } else if (viewId == R.id.ivVideoThumb) {
            // Thumbnail clicks also need an Album_list context.
            final Album_list activity = (Album_list) this.context;
            final String videoPath = this.items.get(position).subtitle;
            // Count clicks: the first click of a cycle shows an ad while under the limit
            int clicks = MyApplication.clickCount + 1;

            MyApplication.clickCount = clicks;
            // MyApplication.clickCount is shared across the app. With clickCycle at 3, the clicks
            // go 1 (ad check), 2 (plain open), 3 (open and reset to 0), and the next click is 1
            // again.
            if (clicks == 1) {
                // An ad is shown while adShowCount is at most adShowLimit. Past that limit, the
                // first click of a cycle opens the video straight away.
                if (MyApplication.adShowCount <= MyApplication.adShowLimit) {
                    MyApplication.adShowCount++;

                    AdWaitingActivity.showWaitingAndAd(activity);
                    Timer timer = new Timer();
                    // Runs VideoOpenTask with the activity, timer and path at once and then every
                    // 5 ms. This branch starts no intent itself.
                    timer.scheduleAtFixedRate(new VideoOpenTask( activity, timer, videoPath), 0, 5);

                    // Leaves the count at 1, so the next click carries on through the cycle.
                    MyApplication.clickCount = 1;
                    return;
                }
                Intent intent = new Intent(activity, Video_vieww.class);
                intent.putExtra("videourl", videoPath);
                intent.putExtra("fromactivity", "main");
                activity.startActivity(intent);
            }
            else if (clicks == MyApplication.clickCycle) {
                Intent intent = new Intent(activity, Video_vieww.class);
                intent.putExtra("videourl", videoPath);
                intent.putExtra("fromactivity", "main");
                activity.startActivity(intent);
                MyApplication.clickCount = 0;
            } else {
                Intent intent = new Intent(activity, Video_vieww.class);
                intent.putExtra("videourl", videoPath);
                intent.putExtra("fromactivity", "main");
                activity.startActivity(intent);

            }
        }
    }

    /**
     * All of these fields are filled by findViewById in onCreateViewHolder, not in this
     * constructor.
     */
    public static class VideoHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView titleView;
        public LinearLayout contentLayout;
        public ImageButton deleteButton;

        public VideoHolder(View itemView) {
            super(itemView);
        }
    }

}
