/*
 * Full-screen confirmation shown when leaving the home screen; it loads a native ad into ads_frame
 * and offers two text buttons. Yes calls finishAffinity, closing this activity and those below it
 * in the task that share its affinity. No finishes only this screen, returning to the one beneath.
 */
package cylavan.birthdayphoto.videomaker;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.video.NativeAdLoader;

public class Exit_App extends AppCompatActivity {
    public TextView noButton;
    public TextView yesButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.exit_app);
        NativeAdLoader.loadNativeAd(this, (RelativeLayout) findViewById(R.id.ads_frame));
        yesButton = (TextView) findViewById(R.id.txtyes);
        noButton = (TextView) findViewById(R.id.txtno);
        yesButton.setOnClickListener(v -> finishAffinity());
        noButton.setOnClickListener(v -> finish());
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
    }
}
