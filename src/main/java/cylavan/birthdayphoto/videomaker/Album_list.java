/*
 * Lists the videos saved under the app's output folder in a grid. onCreate prepares the folder,
 * the list view and the shared image loader, then starts LoadVideosTask. That task queries the
 * media store off the UI thread through getVideoFiles and hands the filled videoList to a
 * VideoAdapter on the UI thread. Leaving the screen goes through onBackPressed, which shares the
 * MyApplication press and ad counters with MainActivity and may wait on an interstitial before
 * finishing.
 */
package cylavan.birthdayphoto.videomaker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.ads.setup.helpers.FacebookInterstitial;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import app.ui.AdWaitingActivity;
import app.video.MediaItem;
import app.video.ScreenSizeUtil;
import app.video.VideoAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import cylavan.birthdayphoto.videomaker.Application.MyApplication;

public class Album_list extends AppCompatActivity {
    /**
     * Static handle set to the newest instance in onCreate; LoadVideosTask passes it to
     * getVideoFiles as the context.
     */
    public static Activity currentActivity;
    public LinearLayout emptyView;
    public RecyclerView recyclerView;
    /**
     * Filled by getVideoFiles on the background thread, then handed to the adapter in
     * onPostExecute; each onCreate makes a new empty list, so one load never sees rows from an
     * earlier one.
     */
    public ArrayList<MediaItem> videoList;
    public ImageView backButton;
    public VideoAdapter adapter;
    /**
     * Same path as createDirectory above: the external storage root plus the foldername string,
     * created with any missing parents when absent.
     */
    public File albumDir;
    public ImageLoader imageLoader;

    public Album_list() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout._birthdaymycreation_activity);
        File createDirectory = new File(Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.foldername));
        if (!createDirectory.exists()) {
            createDirectory.mkdirs();
        }
        // Must be set before LoadVideosTask starts, because doInBackground reads this static field
        // rather than the instance.
        currentActivity = this;
        backButton = findViewById(R.id.img_back);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Album_list.this.onBackPressed();
            }
        });

        MainActivity.adFlag = 1;
        this.recyclerView = (RecyclerView) findViewById(R.id.rvAlubmPhotos);
        // Two columns only until loading ends; onPostExecute replaces this with a single-column
        // grid.
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        this.albumDir = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.foldername));
        if (!this.albumDir.exists()) {
            this.albumDir.mkdirs();
        }
        // Image loader configuration, with defaults filled in for every unset option
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCache(new WeakMemoryCache())
                .defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(400)).build())
                .build();
        // Process-wide singleton, configured here and passed to the VideoAdapter once loading
        // finishes.
        this.imageLoader = ImageLoader.getInstance();
        this.imageLoader.init(configuration);
        this.videoList = new ArrayList();
        this.emptyView = (LinearLayout) findViewById(R.id.list_empty);
        // The empty view and the adapter are only set up after this task completes.
        new LoadVideosTask().execute();
        FacebookInterstitial.load(this);

    }

    @Override
    @SuppressLint("WrongConstant")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Any other result than RESULT_OK only logs, and other request codes are
            // ignored.
            case 98:
                if (resultCode == RESULT_OK) {
                    Toast.makeText(this, "Share Successfully", Toast.LENGTH_SHORT).show();
                    break;
                }
                Log.i("Share", "Unsccessfully ");
                break;
        }

    }

    /**
     * Both onCreateView overrides only pass through to the superclass.
     */
    @Override
    public View onCreateView(@Nullable View parent, String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MainActivity.backFlag = 1;
    }

    @Override
    public void onBackPressed() {
        // backPressCount lives in MyApplication and is shared with MainActivity's back and create
        // handlers, so presses on either screen advance the same count. Example: from 0 a press
        // makes it 1 and, while adShownCount is at most maxAdCount, takes the ad path; the next
        // press makes it 2 and just finishes; only reaching resetCount puts it back to 0, so a
        // later press can take the ad path again.
        MyApplication.backPressCount += 1;
        if (MyApplication.backPressCount == 1) {
            if (MyApplication.adShownCount <= MyApplication.maxAdCount) {
                // Counted as soon as the wait starts, whether or not the ad then gets flagged as
                // shown.
                MyApplication.adShownCount += 1;
                AdWaitingActivity.showWaitingAndAd(Album_list.this);
                Timer timer = new Timer();
                // Polls the ad state and closes the screen once the ad allows it
                timer.scheduleAtFixedRate(new TimerTask() {

                    // Runs on the Timer's own thread every 5 ms from the moment it is scheduled.
                    // While the ad is flagged shown but not finished it only logs. Once the ad
                    // finishes, or at any tick where it is not flagged shown, both flags are
                    // cleared for the next caller and the timer is cancelled before finish, so
                    // finish is reached once.
                    public void run() {
                        if (AdWaitingActivity.adShown) {
                            if (!AdWaitingActivity.adFinished) {


                                Log.d("AAA", String.valueOf(AdWaitingActivity.adFinished));

                            } else {
                                Log.d("AAA", String.valueOf(AdWaitingActivity.adFinished));
                                AdWaitingActivity.adFinished = false;
                                AdWaitingActivity.adShown = false;
                                timer.cancel();
                                finish();
                            }
                        } else {
                            AdWaitingActivity.adFinished = false;
                            AdWaitingActivity.adShown = false;
                            timer.cancel();
                            finish();
                        }
                    }
                }, 0L, 5L);
                MyApplication.backPressCount = 1;
            } else {
                // Ad budget used up: the screen closes at once without waiting.
                finish();
            }
        } else {
            // Every press other than the first finishes directly; reaching resetCount also rearms
            // the counter for the ad path.
            if (MyApplication.backPressCount == MyApplication.resetCount) {
                finish();
                MyApplication.backPressCount = 0;
            } else {
                finish();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Same flag update as onDestroy, so it also happens when the screen is only hidden.
        MainActivity.backFlag = 1;
    }

    /**
     * Three stages: a blocking progress dialog on the UI thread, the media query in the
     * background, then adapter setup back on the UI thread.
     */
    public class LoadVideosTask extends AsyncTask<Void, Void, Boolean> {
        public ProgressDialog progressDialog = null;

        public LoadVideosTask() {
        }

        /**
         * The dialog cannot be cancelled by back or an outside touch, so the user waits until
         * onPostExecute dismisses it.
         */
        public void onPreExecute() {
            this.progressDialog = new ProgressDialog(Album_list.this);
            this.progressDialog.setMessage("Loading Video...");
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }

        /**
         * Always returns true; onPostExecute does not branch on the result.
         */
        public Boolean doInBackground(Void... params) {
            Album_list.this.getVideoFiles(Album_list.currentActivity);
            return true;
        }

        public void onPostExecute(Boolean result) {
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            // A new adapter is built on each completed load and receives the shared imageLoader.
            Album_list.this.adapter = new VideoAdapter(Album_list.this, Album_list.this.imageLoader);
            Album_list.this.recyclerView.setLayoutManager(new GridLayoutManager(Album_list.this.getApplicationContext(), 1));
            Album_list.this.recyclerView.setAdapter(Album_list.this.adapter);
            // Zero rows shows the list_empty layout; one or more rows hides it.
            if (Album_list.this.videoList.size() == 0) {
                Album_list.this.emptyView.setVisibility(View.VISIBLE);
            } else {
                Album_list.this.emptyView.setVisibility(View.GONE);
            }
            VideoAdapter videoAdapter = Album_list.this.adapter;
            // The adapter gets the same list object, not a copy, and is then told to redraw every
            // row.
            videoAdapter.items = Album_list.this.videoList;
            videoAdapter.itemCount = videoAdapter.getItemCount();
            videoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears ScreenSizeUtil.screenSizes, then appends one MediaItem per matching external video
     * row to videoList, newest first by date taken. It is called from the background thread and
     * touches no views.
     */
    @SuppressLint("Range")
    public void getVideoFiles(Context context) {
        String[] projection = {"_id", "_data", "_display_name", "_size", "duration", "date_added"};
        // The LIKE pattern wraps /foldername/ in wildcards, so a path like
        // /storage/emulated/0/<folder>/clip.mp4, or one in a subfolder of it, matches. A file
        // whose name merely starts with the folder name does not match, because a slash must
        // follow the name.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, "_data like ? ", new String[]{"%/" + getResources().getString(R.string.foldername) + "/%"}, "datetaken DESC");
        ScreenSizeUtil.screenSizes.clear();
        // An empty result skips the loop and leaves videoList empty.
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                // The content URI is the external video table URI with the row id appended; for
                // example, id 42 gives .../video/media/42.
                Uri contentUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow("_id"))));
                MediaItem videoFile = new MediaItem(cursor.getString(cursor.getColumnIndexOrThrow("_display_name")), cursor.getString(cursor.getColumnIndexOrThrow("_data")), contentUri, Boolean.valueOf(false));
                this.videoList.add(videoFile);
                try {
                    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (cm != null) {
                        NetworkInfo activeNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                        if ((activeNetwork == null || !activeNetwork.isConnectedOrConnecting()) && wifi != null) {
                            wifi.isConnectedOrConnecting();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
    }
}
