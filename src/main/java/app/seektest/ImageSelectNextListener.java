/*
 * Handles the next button of ImageSelection_1. With enough images selected it opens
 * ImageEditBirthday_2, sometimes after an ad. It shares the static clickCount, adCount, adLimit
 * and adClickInterval values on MyApplication with the other forward handlers. On the ad path it
 * leaves navigation to ImageSelectTimerTask, which polls AdWaitingActivity. When fromPreview is
 * set, nothing happens after the image check.
 */
package app.seektest;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.util.Timer;

import cylavan.birthdayphoto.videomaker.Activities.ImageEditBirthday_2;
import cylavan.birthdayphoto.videomaker.Activities.ImageSelection_1;
import cylavan.birthdayphoto.videomaker.Application.MyApplication;
import app.ui.AdWaitingActivity;

public class ImageSelectNextListener implements View.OnClickListener {
    public final ImageSelection_1 activity;

    public ImageSelectNextListener(ImageSelection_1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // At least 3 images are required; 0, 1 or 2 only show a long toast.
        if (this.activity.app.selectedImages.size() <= 2) {
            Toast.makeText(this.activity, "Please Select more then 2 Images for create video", Toast.LENGTH_LONG).show();
        } else if (this.activity.fromPreview) {
        } else {
            Intent intent;
            // Counting starts only after the size check, so rejected taps do not advance
            // clickCount.
            MyApplication.clickCount += 1;
            int j = MyApplication.clickCount;
            if (j == 1) {
                // e.g. adCount 0 with adLimit 0 still passes (0 <= 0): one ad shows, adCount
                // becomes 1, and later first clicks skip the ad.
                if (MyApplication.adCount <= MyApplication.adLimit) {
                    MyApplication.adCount += 1;
                    AdWaitingActivity.showWaitingAndAd(this.activity);
                    Timer timer = new Timer();
                    ImageSelectTimerTask task = new ImageSelectTimerTask(this.activity, timer);
                    // Polling starts at once, every 5 ms, on the timer's thread; the task cancels
                    // the timer itself.
                    timer.scheduleAtFixedRate(task, 0, 5);
                    MyApplication.clickCount = 1;
                    return;
                } else {
                    intent = new Intent(this.activity, ImageEditBirthday_2.class);
                    intent.putExtra("type", ImageSelection_1.launchType);
                    this.activity.startActivity(intent);
                }
            } else if (j == MyApplication.adClickInterval) {
                // At adClickInterval it opens the editor and resets clickCount to 0, so the next
                // tap counts as 1 and can trigger an ad.
                intent = new Intent(this.activity, ImageEditBirthday_2.class);
                intent.putExtra("type", ImageSelection_1.launchType);
                this.activity.startActivity(intent);
                MyApplication.clickCount = 0;
                return;
            } else {
                // Other counts navigate without an ad and without resetting the counter.
                intent = new Intent(this.activity, ImageEditBirthday_2.class);
                intent.putExtra("type", ImageSelection_1.launchType);
                this.activity.startActivity(intent);
            }
        }
    }
}
