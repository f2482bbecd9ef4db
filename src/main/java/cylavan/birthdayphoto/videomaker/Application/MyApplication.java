/*
 * Keeps one process-wide Application object, reachable through the static instance set in
 * onCreate, that screens and services read and write as shared state. That state is the media
 * store's photos grouped by folder, the user's selection, the theme, the frame paths the frame
 * maker fills and the video maker reads, and static flags and counters. onCreate must run before
 * any user reads instance. continueAfterPermission must run only after storage access is granted,
 * since it queries the media store and installs ffmpeg.
 */
package cylavan.birthdayphoto.videomaker.Application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.provider.MediaStore;

import app.errors.MessageException;
import app.ffmpeg.FfmpegInstallCallback;
import app.ffmpeg.FfmpegManager;
import app.state.ProgressListener;
import app.theme.ThemeStyle;
import app.video.model.FolderItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Holds the state the screens share: the photos by folder, the selection, the theme, the made
 * frames and the ad counters.
 */
public class MyApplication extends Application {
    /**
     * Set in onCreate and null until the platform creates the application, so every service and
     * screen reading it depends on that having happened first.
     */
    public static MyApplication instance;

    // Ad counters, shared by every screen, and the limits they are compared with
    public static int backPressCount = 0;
    public static int resetCount = 3;
    public static int backLimit = 3;
    public static int adShownCount = 0;
    public static int maxAdCount = 3;
    public static int adShowCount = 0;
    public static int adThreshold = 2;
    public static int adShowLimit = 3;
    public static int clickCount = 0;
    public static int clickCycle = 3;
    public static int adClickInterval = 3;
    public static int adCount = 0;
    public static int adLimit = 3;
    /**
     * 1 sets up the banner or native ad on the home screen.
     */
    public static int adsEnabled = 1;
    public static String nativeAdUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static String interstitialAdUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    /**
     * True once the frames of the selected photos are made.
     */
    public static boolean imagesReady = false;
    /**
     * The chosen song's player.
     */
    public static MediaPlayer player;
    /**
     * The selection changed since the frames were made.
     */
    public static boolean selectionChanged = false;

    /**
     * Folder name -> its images, newest first.
     */
    public LinkedHashMap<String, ArrayList<FolderItem>> folderMap = new LinkedHashMap<>();
    public String selectedFolder;
    public ArrayList<FolderItem> selectedImages = new ArrayList<>();
    public ArrayList<FolderItem> tempItems = new ArrayList<>();
    public ThemeStyle selectedTheme;
    /**
     * Paths of the made frames, in playing order.
     */
    public ArrayList<String> videoImages = new ArrayList<>();
    /**
     * Seconds each photo is shown.
     */
    public float duration = 2.0f;
    public ProgressListener progressActivity;
    public boolean isEditing = false;
    /**
     * Lowest selection index whose frames must be made again.
     */
    public int minPosition = Integer.MAX_VALUE;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // valueOf throws IllegalArgumentException if the saved name matches no ThemeStyle
        // constant.
        selectedTheme = ThemeStyle.valueOf(getCurrentTheme());
    }

    /**
     * The saved theme's name, or the first theme's when none was saved.
     */
    public String getCurrentTheme() {
        // The name is stored under the key current_theme in the private "theme" preferences file.
        // The default is the name of ThemeStyle's first declared constant.
        return getSharedPreferences("theme", Context.MODE_PRIVATE).getString("current_theme", ThemeStyle.values()[0].name());
    }

    /**
     * Called once storage may be read: lists the photos and installs ffmpeg.
     */
    public void continueAfterPermission() {
        // Folders load before the install is tried, so the gallery gets its listing whatever the
        // install does. A MessageException from the install is only logged.
        loadFolders();
        try {
            // The callback body overrides nothing, so no install outcome is acted on here.
            FfmpegManager.getInstance(this).installFfmpeg(new FfmpegInstallCallback() {
            });
        } catch (MessageException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills folderMap from the media store's images, newest first.
     */
    public void loadFolders() {
        // Cleared first so a reload replaces the previous listing rather than appending to it.
        folderMap.clear();
        // Only the file path and folder name columns are asked for, sorted by date taken, newest
        // first. The LinkedHashMap therefore orders folders by the position of each folder's
        // newest image.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data", "bucket_display_name"}, null, null, "datetaken DESC");
        // A null cursor leaves folderMap empty.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            FolderItem item = new FolderItem();
            item.imagePath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            item.folderName = cursor.getString(cursor.getColumnIndexOrThrow("bucket_display_name"));
            // Example: rows A/1, B/2, A/3 in that order give A -> [1, 3] and then B -> [2].
            ArrayList<FolderItem> items = folderMap.get(item.folderName);
            if (items == null) {
                items = new ArrayList<>();
                folderMap.put(item.folderName, items);
            }
            items.add(item);
        }
        cursor.close();
    }

    /**
     * The images of the folder; empty when there is no such folder.
     */
    public ArrayList<FolderItem> getImagesByFolder(String folder) {
        ArrayList<FolderItem> items = folderMap.get(folder);
        // The fresh empty list is not stored, so adding to it leaves folderMap unchanged.
        return items == null ? new ArrayList<FolderItem>() : items;
    }

    /**
     * Drops the selection entry at the index and lowers its image's count.
     */
    public void removeSelectedImage(int index) {
        // List.remove(int) returns the removed entry. An out-of-range index throws
        // IndexOutOfBoundsException before any count changes, and selectionCount drops by one for
        // each removed entry.
        FolderItem item = selectedImages.remove(index);
        item.selectionCount--;
    }

    /**
     * Empties the selection, setting each image's count back. Removes from the last index down,
     * so each removal leaves the indices still to visit unchanged.
     */
    public void resetSelection() {
        for (int i = selectedImages.size() - 1; i >= 0; i--) {
            removeSelectedImage(i);
        }
    }

    /**
     * Matches running services on their class name. The video maker polls this with the frame
     * maker's class to learn whether frames are still being made. On recent Android versions
     * getRunningServices lists only the app's own services, which covers the app's own classes.
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
