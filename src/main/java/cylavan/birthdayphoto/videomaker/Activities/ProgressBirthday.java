/*
 * Shows the progress of a video being made, as a percentage in two text views and on two circular
 * indicators. While resumed, the activity stores itself in app.progressActivity, and it clears
 * that field on stop. Each accepted onProgress value starts a 300 ms linear animation from the
 * last value to the new one. The canAnimate flag drops values that arrive while an animation is
 * running. The back key is swallowed, and the cancel text is wired to ProgressCancelListener.
 */
package cylavan.birthdayphoto.videomaker.Activities;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mikhaellopez.circularfillableloaders.CircularFillableLoaders;
import com.white.progressview.CircleProgressView;

import app.seektest.ProgressCancelListener;
import app.state.ProgressListener;

import cylavan.birthdayphoto.videomaker.Application.MyApplication;
import cylavan.birthdayphoto.videomaker.FolderGallery.view.CircleProgressbar;
import cylavan.birthdayphoto.videomaker.MainActivity;
import cylavan.birthdayphoto.videomaker.R;
import cylavan.birthdayphoto.videomaker.Services.BirthdayCreateVideoService;

public class ProgressBirthday extends AppCompatActivity implements ProgressListener {
    public String label;
    public MyApplication app;
    public TextView progressText, Counttxt;
    public CircleProgressbar circularProgressBar;
    public TextView Canceltxt;
    public CircularFillableLoaders progressBar;
    public CircleProgressView mCircleView;
    /**
     * Start, end and current values blended by the animation; only currentValues is written in
     * this class.
     */
    public final float[] endValues = new float[3];
    public final float[] currentValues = new float[3];
    public final float[] startValues = new float[3];
    /**
     * Gate for onProgress: false from the moment an animation starts until it ends or is
     * cancelled.
     */
    public boolean canAnimate = true;
    /**
     * Last accepted target, which becomes the starting point of the next animation.
     */
    public float progress = 0.0f;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout._birthday_progress);
        app = MyApplication.instance;
        progressBar = findViewById(R.id.circularProgress);
        circularProgressBar = (CircleProgressbar) findViewById(R.id.circularProgressnew);
        int circleColor = getResources().getColor(R.color.colorPrimary);
        circularProgressBar.setForegroundProgressColor(circleColor);
        circularProgressBar.setBackgroundProgressWidth(10);
        circularProgressBar.setForegroundProgressWidth(10);
        circularProgressBar.setProgress(0);
        circularProgressBar.setRoundedCorner(true);
        circularProgressBar.roundedCornerEnabled = true;
        circularProgressBar.invalidate();
        progressText = (TextView) findViewById(R.id.tvProgress);
        mCircleView = (CircleProgressView) findViewById(R.id.circle_progress_fill_in);
        mCircleView.setReachBarColor(getResources().getColor(R.color.colorPrimary));
        int circleColor1 = getResources().getColor(R.color.colorPrimary);
        // Same hue as the primary color with its alpha cut to 30% and rounded: an opaque 255
        // becomes Math.round(76.5) = 77. This faded color is used for the unfilled part of the
        // ring.
        circleColor1 = Color.argb(Math.round(((float) Color.alpha(circleColor1)) * 0.3f), Color.red(circleColor1), Color.green(circleColor1), Color.blue(circleColor1));
        mCircleView.setNormalBarColor(circleColor1);
        Canceltxt = (TextView) findViewById(R.id.cancel_action);
        Canceltxt.setOnClickListener(new ProgressCancelListener(this));
        MainActivity.adCounter = 1;
        Counttxt = findViewById(R.id.Count);

    }

    public void onResume() {
        super.onResume();
        // Registered on every resume and cleared again in onStop.
        app.progressActivity = this;
    }

    public void onStop() {
        super.onStop();
        this.app.progressActivity = null;
        // Once stopped, the screen closes itself only while BirthdayCreateVideoService is still
        // running; otherwise it stays.
        if (MyApplication.isServiceRunning(this, BirthdayCreateVideoService.class)) {
            finish();
        }
    }

    /**
     * Synchronized on the activity, so another caller cannot interleave between the canAnimate
     * check and the start of an animation.
     */
    public synchronized void onProgress(float value) {
        Log.e("progress","progress__"+value);
        // A dropped call leaves progress at the last target. For example, once an animation from
        // 20 to 35 starts, a 40 arriving within its 300 ms is skipped, and a later 45 animates
        // from 35 to 45.
        if (this.canAnimate) {
            final ValueAnimator animator = ValueAnimator.ofFloat(this.progress, value);
            animator.setDuration(300);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // Interpolate each value between its start and end by the animated percentage
                    float[] current = ProgressBirthday.this.currentValues;
                    float[] start = ProgressBirthday.this.startValues;
                    // Each current value is the start plus the span times the animated percentage:
                    // start 10, end 30 and an animated 25 give 10 + 20 * 25 / 100 = 15.
                    current[0] = (ProgressBirthday.this.endValues[0] - start[0]) * (Float) animator.getAnimatedValue() / 100.0f + start[0];
                    current[1] = (ProgressBirthday.this.endValues[1] - start[1]) * (Float) animator.getAnimatedValue() / 100.0f + start[1];
                    current[2] = (ProgressBirthday.this.endValues[2] - start[2]) * (Float) animator.getAnimatedValue() / 100.0f + start[2];
                    float f = (Float) animator.getAnimatedValue();
                    // The format pads to at least five characters with two decimals, so 7.5 shows
                    // as "07.50%" and 100 as "100.00%".
                    progressText.setText(String.format("%05.2f%%", f));
                    // This view takes an int, so 42.9 is truncated to 42, while the other bar and
                    // both texts keep the fraction.
                    mCircleView.setProgress((int) f);
                    circularProgressBar.setProgress(f);

                    Counttxt.setText(String.format("%05.2f%%", f));

                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                public void onAnimationCancel(Animator animator) {
                    ProgressBirthday.this.canAnimate = true;
                }

                public void onAnimationEnd(Animator animator) {
                    ProgressBirthday.this.canAnimate = true;
                }

                public void onAnimationRepeat(Animator animator) {
                }

                public void onAnimationStart(Animator animator) {
                    ProgressBirthday.this.canAnimate = false;
                }
            });
            animator.start();
            // Stored right after start, so it already holds the target while the animation is
            // still running.
            this.progress = value;
        }
    }

    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // BACK is consumed so the screen cannot be left during creation, while
        // other keys keep their default handling.
        if (i != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(i, keyEvent);
        }
        return true;
    }
}
