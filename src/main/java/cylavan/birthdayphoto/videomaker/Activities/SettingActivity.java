/*
 * Settings screen showing a fixed version label and four rows that each hand off to another app.
 * Check for update and rate both open the Play Store listing for this app's own package. Share
 * offers a plain-text recommendation through a chooser. The privacy row opens a web page only when
 * a network is connected, and shows a toast otherwise. The back icon follows the same path as the
 * system back key.
 */
package cylavan.birthdayphoto.videomaker.Activities;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;


import cylavan.birthdayphoto.videomaker.R;

public class SettingActivity extends AppCompatActivity {
    public TextView versionText;
    public LinearLayout checkUpdateLayout;
    public LinearLayout shareLayout;
    public LinearLayout rateLayout;
    public LinearLayout privacyLayout;
    public ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_setting);

        // Find views
        versionText = (TextView) findViewById(R.id.tvVersion);
        checkUpdateLayout = (LinearLayout) findViewById(R.id.tvCheckForUpdate);
        shareLayout = (LinearLayout) findViewById(R.id.tvShareApp);
        rateLayout = (LinearLayout) findViewById(R.id.tvRate);
        privacyLayout = (LinearLayout) findViewById(R.id.tvPrivacyPolicy);
        backButton = (ImageView) findViewById(R.id.ivBack);

        // Show version
        versionText.setText("Version : 1.15");

        // Back button action
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to onBackPressed, so the icon and the system key share one path.
                onBackPressed();
            }
        });

        // Check for update: open Play Store page
        checkUpdateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listing URL is built from getPackageName, so it follows whatever id the app
                // is installed under; the rate row builds the identical intent.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(
                        new StringBuilder("https://play.google.com/store/apps/details?id=")
                                .append(getPackageName()).toString()));
                startActivity(intent);
            }
        });

        // Share app with text and link
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The chooser lets the user pick the receiving app. The subject is the app
                    // name and the body ends with the listing URL for this package.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                                         getString(R.string.app_name));
                    shareIntent.putExtra(Intent.EXTRA_TEXT,
                            "\nLet me recommend you this application\n\n" +
                            "\"https://play.google.com/store/apps/details?id=" +
                            getPackageName());
                    // Any exception from building or starting the share is caught and dropped, so
                    // a failing tap does nothing visible.
                    startActivity(Intent.createChooser(shareIntent, "Choose one"));
                } catch (Exception ex) {
                    // catch errors if any
                }
            }
        });

        // Rate app: open Play Store page
        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(
                        new StringBuilder("https://play.google.com/store/apps/details?id=")
                                .append(getPackageName()).toString()));
                startActivity(intent);
            }
        });

        // Privacy policy: open browser
        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isConnected = false;
                ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                // getActiveNetworkInfo gives null when there is no active network, and the check
                // treats that the same as a network that is not connected.
                NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isConnected()) {
                    isConnected = true;
                }
                if (isConnected) {
                    Intent i = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://privacypolicy.example/"));
                    // FLAG_ACTIVITY_NEW_TASK makes the browser start in its own task instead of on
                    // top of this screen.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                } else {
                    Toast.makeText(SettingActivity.this,
                            "Please Check Your Internet Connection And Try Again.",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
