/*
 * Keeps frames from earlier runs that still match the selection, and drops the rest from the end
 * of the shared frame list and of madePhotos. It then renders the remaining photos one at a time
 * with the theme's transition. Each JPEG path is appended as soon as it is written, so the video
 * maker can count progress. IntentService runs queued intents one after another on its worker
 * thread. A run quits as soon as the selected theme or the selectionChanged flag no longer
 * matches, leaving imagesReady false for the run queued behind it.
 */
package cylavan.birthdayphoto.videomaker.Services;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import app.ffmpeg.FileUtils;
import app.state.ImageScaler;
import app.theme.ThemeStyle;
import app.video.model.FolderItem;
import cylavan.birthdayphoto.videomaker.Application.MyApplication;

/**
 * Makes the frames of the video for the "selected_theme" extra: for each selected photo,
 * FRAMES_PER_PHOTO JPEGs in FileUtils.tempDir/theme name, the photo held for the first half and
 * the theme's transition into the next photo in the second (the last photo is only held). The
 * paths go to app.videoImages in order; imagesReady is set once all are made.
 */
@SuppressWarnings("deprecation")
public class ImageCreatorServicevBirthday extends IntentService {
    /**
     * With 10 frames per photo, frames 0-4 hold the photo and frames 5-9 step through the
     * transition.
     */
    public static final int FRAMES_PER_PHOTO = 10;
    public static final int FRAME_SIZE = 480;
    /**
     * The photo each made block of frames shows, in order.
     */
    public static ArrayList<String> madePhotos = new ArrayList<>();

    public ImageCreatorServicevBirthday() {
        super("ImageCreatorServicevBirthday");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // The extra must name a ThemeStyle constant.
            makeFrames(ThemeStyle.valueOf(intent.getStringExtra("selected_theme")));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void makeFrames(ThemeStyle theme) throws IOException {
        MyApplication application = MyApplication.instance;
        ArrayList<String> frames = application.videoImages;
        ArrayList<String> photos = new ArrayList<>();
        for (FolderItem item : application.selectedImages) {
            photos.add(item.imagePath);
        }
        int count = photos.size();
        // Photos whose frames stand: made for the same photo at the same place, which also
        // catches changes no caller flags (a new selection, added photos). Unless all stand, the
        // last standing one is made again: it moved into a changed photo or was held as the last.
        int made = Math.min(frames.size() / FRAMES_PER_PHOTO, madePhotos.size());
        int done = 0;
        while (done < Math.min(made, count) && photos.get(done).equals(madePhotos.get(done))) {
            done++;
        }
        int start = done == count && done == made ? count : Math.max(0, done - 1);
        // The photo before the lowest changed one moves into it, so it is made again too.
        start = Math.min(start, Math.max(0, application.minPosition - 1));
        // Reset before rendering, so a change flagged during this run stops it at its next frame
        // check.
        MyApplication.selectionChanged = false;
        application.minPosition = Integer.MAX_VALUE;
        while (frames.size() > start * FRAMES_PER_PHOTO) {
            // Removing from the end keeps the kept frames' indices unchanged, and each dropped
            // frame's file is deleted too.
            new File(frames.remove(frames.size() - 1)).delete();
        }
        while (madePhotos.size() > start) {
            madePhotos.remove(madePhotos.size() - 1);
        }
        if (start < count) {
            MyApplication.imagesReady = false;
            File dir = new File(FileUtils.tempDir, theme.toString());
            dir.mkdirs();
            // New names each run, so a remade frame never shares a path with a cached one.
            long run = System.currentTimeMillis();
            // One bitmap and canvas are redrawn for every frame, and each frame is compressed to
            // disk before the next draw.
            Bitmap frame = Bitmap.createBitmap(FRAME_SIZE, FRAME_SIZE, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(frame);
            Bitmap current = loadPhoto(photos.get(start));
            int half = FRAMES_PER_PHOTO / 2;
            for (int i = start; i < count; i++) {
                // The last photo's next is itself and its transition progress is 0, so all its
                // frames hold it.
                Bitmap next = i + 1 < count ? loadPhoto(photos.get(i + 1)) : current;
                for (int k = 0; k < FRAMES_PER_PHOTO; k++) {
                    // A theme or selection change stops this run; the run started for it goes on.
                    if (theme != application.selectedTheme || MyApplication.selectionChanged) {
                        return;
                    }
                    // Progress is max(0, k-4)/6 with half 5. k 0-4 give 0, and k 5-9 give 1/6 to
                    // 5/6. It never reaches 1; the next photo's own frames start fully on it.
                    theme.drawTransition(canvas, current, next, i + 1 < count ? Math.max(0, k - half + 1) / (float) (half + 1) : 0);
                    // i*10+k numbers frames across the whole video: photo 2, frame 3 is 23. The
                    // run prefix keeps names unique across runs.
                    File file = new File(dir, run + "_" + (i * FRAMES_PER_PHOTO + k) + ".jpg");
                    FileOutputStream out = new FileOutputStream(file);
                    frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                    // Added only after the stream is closed, so every listed path names a complete
                    // JPEG.
                    frames.add(file.getAbsolutePath());
                }
                // Recorded only once the photo's whole block is written.
                madePhotos.add(photos.get(i));
                current = next;
            }
        }
        // Also reached when nothing needs rendering, so an unchanged selection is ready at once.
        MyApplication.imagesReady = true;
    }

    /**
     * Decodes the photo near the frame size and fits it, centred, into a FRAME_SIZE square.
     */
    public static Bitmap loadPhoto(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        // The bounds-only pass fills outWidth and outHeight without decoding pixels.
        BitmapFactory.decodeFile(path, options);
        // Halves the decoded size while it stays at least the frame size.
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= FRAME_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap photo = BitmapFactory.decodeFile(path, options);
        Bitmap fitted = ImageScaler.scaleBitmap(photo, FRAME_SIZE, FRAME_SIZE);
        photo.recycle();
        return fitted;
    }
}
