/*
 * Handles the done button of ImageEditBirthday_2. It clears the shared editing flag, then either
 * returns RESULT_OK to a preview caller or moves on to Birthday_Editor. On the forward path it
 * advances the static MyApplication click counter; a first click while adCount is within adLimit
 * shows the waiting and ad screen and leaves navigation to ImageEditTimerTask, which polls
 * AdWaitingActivity's flags.
 */
package app.seektest;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.Timer;

import cylavan.birthdayphoto.videomaker.Activities.Birthday_Editor;
import cylavan.birthdayphoto.videomaker.Activities.ImageEditBirthday_2;
import cylavan.birthdayphoto.videomaker.Application.MyApplication;
import app.ui.AdWaitingActivity;

public class ImageEditDoneListener implements View.OnClickListener {
    public final ImageEditBirthday_2 activity;

    public ImageEditDoneListener(ImageEditBirthday_2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.app.isEditing = false;
        // When opened from the preview, it hands RESULT_OK back and skips the click counting
        // and ad logic.
        if (activity.fromPreview) {
            this.activity.setResult(Activity.RESULT_OK);
            this.activity.finish();
            return;
        }

        Intent intent;
        // clickCount is static and is also advanced by ImageSelectNextListener and
        // ProgressCompleteRunnable, so one count runs across these screens.
        MyApplication.clickCount++;
        int j = MyApplication.clickCount;
        if (j == 1) {
            // The check uses <=, so adLimit plus one ads can show; e.g. with adLimit 2, adCount
            // values 0, 1 and 2 each pass.
            if (MyApplication.adCount <= MyApplication.adLimit) {
                MyApplication.adCount++;
                AdWaitingActivity.showWaitingAndAd(this.activity);
                Timer timer = new Timer();
                ImageEditTimerTask task = new ImageEditTimerTask(this.activity, timer);
                // Polls from time zero every 5 ms on the timer's thread; the task cancels this
                // timer once it navigates.
                timer.scheduleAtFixedRate(task, 0, 5);
                MyApplication.clickCount = 1;
                return;
            } else {
                intent = new Intent(this.activity, Birthday_Editor.class);
                intent.putExtra("type", ImageEditBirthday_2.launchType);
                this.activity.startActivity(intent);
                return;
            }
        } else if (j == MyApplication.adClickInterval) {
            intent = new Intent(this.activity, Birthday_Editor.class);
            intent.putExtra("type", ImageEditBirthday_2.launchType);
            this.activity.startActivity(intent);
            MyApplication.clickCount = 0;
            return;
        } else {
            intent = new Intent(this.activity, Birthday_Editor.class);
            intent.putExtra("type", ImageEditBirthday_2.launchType);
            this.activity.startActivity(intent);
            return;
        }

    }
}
