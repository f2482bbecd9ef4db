/*
 * Home screen that asks for storage access, shows one ad format per launch, and opens photo
 * selection, the saved-video album, settings or the store page. onCreate sets window flags and
 * layout, starts the ad SDK, requests permissions, then picks a banner or a native ad from a
 * preference that flips on each launch. When the active network is Wi-Fi or mobile,
 * RegisterDeviceTask sends the device id in a background GET and then bumps a launch counter in
 * shared preferences. The create button and back press share MyApplication's press and ad counters
 * with Album_list, and can wait on an interstitial through a polling Timer before opening the next
 * screen.
 */
package cylavan.birthdayphoto.videomaker;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AudienceNetworkAds;

import common.ads.setup.helpers.FacebookInterstitial;
import d.g.a.b.a.e_2;
import d.g.a.b.a.h_2;

import app.ui.AdWaitingActivity;
import app.video.AdListenerAdapter;
import app.video.DismissDialogListener;
import app.video.ExitDialogListener;
import app.video.NativeAdLoader;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import cylavan.birthdayphoto.videomaker.Activities.ImageSelection_1;
import cylavan.birthdayphoto.videomaker.Activities.SettingActivity;
import cylavan.birthdayphoto.videomaker.Application.MyApplication;

public class MainActivity extends AppCompatActivity {
    /**
     * Static counters and flags shared with other screens: Album_list sets adFlag and backFlag to
     * 1, and the album button resets adCounter to 0.
     */
    public static int adCounter = 0;
    public static int adFlag = 1;
    public static int backFlag = 0;
    public LinearLayout albumButton;
    public FrameLayout bannerLayout;
    /**
     * Also the shared-preferences key under which the launch count is stored.
     */
    public String appId = "APP_ID_PLACEHOLDER";
    public h_2 bannerView;
    public LinearLayout createButton;
    /**
     * The Settings.Secure android_id, read in onCreate and sent by RegisterDeviceTask.
     */
    public String deviceId;
    /**
     * Holds the last count written by RegisterDeviceTask.onPostExecute.
     */
    public int launchCount;
    public LinearLayout rateButton;
    public ImageView settingButton;
    public SharedPreferences prefs;

    // Reports the device id to the registration server and counts the launches
    public class RegisterDeviceTask extends AsyncTask<Void, Void, Void> {
        public RegisterDeviceTask() {
        }

        public void onPreExecute() {
            super.onPreExecute();
        }

        public Void doInBackground(Void... params) {
            String url = new StringBuilder("http://push.example/GCM/gcm.php?&regID=").append(MainActivity.this.deviceId).append("&app_id=").append(MainActivity.this.appId).toString();
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setReadTimeout(15000);
                connection.setConnectTimeout(15000);
                connection.setDoInput(true);
                connection.setRequestMethod("GET");
                // Only a 200 response is read: the body lines are joined and the reader is closed
                // at end of stream. Every other code, and any exception, ends in null.
                if (connection.getResponseCode() == 200) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String result = "";
                    while (true) {
                        String line = reader.readLine();
                        if (line != null) {
                            result += line;
                        } else {
                            reader.close();
                            return null;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on every exit path, including the return inside the read loop.
                if (connection != null)
                    connection.disconnect();
            }
            return null;
        }

        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the UI thread whether or not the request succeeded; for example, a stored 4
            // becomes 5 and is written back. The task is only started on a connected Wi-Fi or
            // mobile network, so launches without one are not counted.
            MainActivity.this.launchCount = MainActivity.this.prefs.getInt(MainActivity.this.appId, 0) + 1;
            SharedPreferences.Editor editor = MainActivity.this.prefs.edit();
            editor.putInt(MainActivity.this.appId, MainActivity.this.launchCount);
            editor.apply();
        }
    }

    /**
     * On API 23 and up, asks for both storage permissions at once with request code 11111,
     * answered in onRequestPermissionsResult. Older versions grant them at install, so it
     * continues straight away.
     */
    public void requestStoragePermissions() {


        String[] PERMISSIONS_STORAGE = {
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"
        };

        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(PERMISSIONS_STORAGE, 11111);
        } else {
            MyApplication.instance.continueAfterPermission();
        }
    }

    @Override
    @RequiresApi(api = 23)
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
        // Each granted entry calls continueAfterPermission, so granting both permissions calls it
        // twice. A denial shows the retry dialog only when the system says a rationale should be
        // shown; a denial without one shows nothing.
        if (permsRequestCode == 11111) {
            for (int i = 0; i < grantResults.length; i++) {
                String permission = permissions[i];
                if (grantResults[i] != PackageManager.PERMISSION_DENIED) {
                    MyApplication.instance.continueAfterPermission();
                } else if (shouldShowRequestPermissionRationale(permission)) {
                    new AlertDialog.Builder(this).setTitle("Permission Denied").setInverseBackgroundForced(true).setMessage("App needs to save  image in your external storage and also need to get  image from camera or external storage.Are you sure you want to deny this permission?").setNegativeButton("I'M SURE", new DismissDialogListener(this)).setPositiveButton("RE-TRY", new ExitDialogListener(this)).show();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature request must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.home_activity);
        // Starts the Audience Network SDK ahead of the ad loads later in onCreate.
        AudienceNetworkAds.initialize(this);
        this.createButton = (LinearLayout) findViewById(R.id.rel_second);
        this.rateButton = (LinearLayout) findViewById(R.id.rel_fourth);
        albumButton = (LinearLayout) findViewById(R.id.rel_third);
        // The prompt is asynchronous, so the rest of onCreate carries on without waiting for the
        // answer.
        requestStoragePermissions();
        AdWaitingActivity.loadAd(this);
        this.bannerLayout = (FrameLayout) findViewById(R.id.banner_layout);
        this.settingButton = (ImageView) findViewById(R.id.Setting);
        // Must be set before the ad block below and before RegisterDeviceTask finishes, since both
        // read prefs.
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);

        this.deviceId = Settings.Secure.getString(getContentResolver(), "android_id");
        // When adsEnabled is not 1, neither ad is loaded and ads_banner is left unchanged.
        if (MyApplication.adsEnabled == 1) {
            SharedPreferences.Editor editor = this.prefs.edit();
            // Alternates between the banner and the native ad on each launch
            if (this.prefs.getInt("ads_banner", 0) == 1) {
                this.bannerLayout.setVisibility(View.VISIBLE);
                this.bannerView = new h_2(this);
                this.bannerView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                this.bannerView.setAdSize(d.g.a.b.a.f_2.j);
                this.bannerView.setAdListener(new AdListenerAdapter(this, null));
                this.bannerLayout.addView(this.bannerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
                this.bannerView.a(new e_2.a().a());
                System.out.println("admob called");
                // Written through the editor opened above and applied once after either branch.
                editor.putInt("ads_banner", 0);
            } else {
                // Taken when ads_banner is 0 or unset; a fresh install lands here first and stores
                // 1, so the second launch shows the banner.
                RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.ads_frame);
                relativeLayout.setVisibility(View.VISIBLE);
                NativeAdLoader.loadNativeAd(this, relativeLayout);
                editor.putInt("ads_banner", 1);
            }
            // apply writes to disk asynchronously, but reads through prefs see the new value at
            // once.
            editor.apply();
        }
        FacebookInterstitial.load(this);

        this.createButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same shared counter pattern as onBackPressed in both activities. The first count
                // takes the ad path while the budget lasts; later counts open the screen directly;
                // resetCount rearms it. Every branch opens ImageSelection_1 with type birth, but
                // on the ad path the opening is left to the timer task.
                MyApplication.backPressCount += 1;

                if (MyApplication.backPressCount == 1) {
                    if (MyApplication.adShownCount <= MyApplication.maxAdCount) {
                        MyApplication.adShownCount += 1;
                        AdWaitingActivity.showWaitingAndAd(MainActivity.this);
                        Timer timer = new Timer();
                        // Polls the ad state and opens the next screen once the ad allows it
                        timer.scheduleAtFixedRate(new TimerTask() {

                            // Runs on the Timer thread every 5 ms. It waits while the ad is shown
                            // but unfinished; otherwise it clears both flags, cancels the timer
                            // and starts ImageSelection_1, so the screen opens once.
                            public void run() {
                                if (AdWaitingActivity.adShown) {
                                    if (!AdWaitingActivity.adFinished) {


                                        Log.d("AAA", String.valueOf(AdWaitingActivity.adFinished));
                                    } else {
                                        Log.d("AAA", String.valueOf(AdWaitingActivity.adFinished));
                                        AdWaitingActivity.adFinished = false;
                                        AdWaitingActivity.adShown = false;
                                        timer.cancel();
                                        Intent intent = new Intent(MainActivity.this, ImageSelection_1.class);
                                        intent.putExtra("type", "birth");
                                        startActivity(intent);

                                    }
                                } else {
                                    AdWaitingActivity.adFinished = false;
                                    AdWaitingActivity.adShown = false;
                                    timer.cancel();
                                    Intent intent = new Intent(MainActivity.this, ImageSelection_1.class);
                                    intent.putExtra("type", "birth");
                                    startActivity(intent);
                                }
                            }
                        }, 0L, 5L);
                        MyApplication.backPressCount = 1;
                        return;
                    } else {
                        Intent intent = new Intent(MainActivity.this, ImageSelection_1.class);
                        intent.putExtra("type", "birth");
                        startActivity(intent);
                    }

                } else if (MyApplication.backPressCount == MyApplication.resetCount) {
                    // Reaching resetCount opens the screen and rearms the counter, so the next
                    // click takes the ad path again.
                    Intent intent = new Intent(MainActivity.this, ImageSelection_1.class);
                    intent.putExtra("type", "birth");
                    startActivity(intent);
                    MyApplication.backPressCount = 0;
                    return;

                } else {
                    Intent intent = new Intent(MainActivity.this, ImageSelection_1.class);
                    intent.putExtra("type", "birth");
                    startActivity(intent);
                }


            }
        });
        this.albumButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.adCounter = 0;
                Intent intent = new Intent(MainActivity.this, Album_list.class);
                MainActivity.this.startActivity(intent);
                // Replaces the default transition with fades; it has to follow startActivity to
                // apply to it.
                MainActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        this.settingButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.this.startActivity(new Intent(MainActivity.this, SettingActivity.class));
            }
        });
        this.rateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Asks first. Yes opens this package's Play Store listing through ACTION_VIEW; No
                // has a null listener and only closes the dialog.
                new AlertDialog.Builder(MainActivity.this).setTitle("Rate Us").setMessage("Are you sure you want Rate this App?").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(new StringBuilder("https://play.google.com/store/apps/details?id=").append(MainActivity.this.getApplicationContext().getPackageName()).toString())));
                    }
                }).setNegativeButton(android.R.string.no, null).show();
            }
        });
        // getActiveNetworkInfo gives null with no network. Both flags then stay false, and &&
        // stops before isConnectedOrConnecting is called on null. A network type other than Wi-Fi
        // or mobile also skips registration.
        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean isMobileConn = true;
        boolean isWifiConn = networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        if (networkInfo == null || networkInfo.getType() != ConnectivityManager.TYPE_MOBILE) {
            isMobileConn = false;
        }
        if (isWifiConn && networkInfo.isConnectedOrConnecting()) {
            new RegisterDeviceTask().execute(new Void[0]);
        } else if (isMobileConn && networkInfo.isConnectedOrConnecting()) {
            new RegisterDeviceTask().execute(new Void[0]);
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the home screen here: every branch opens Exit_App, which decides
        // whether to leave. The count is shared with the create button and Album_list; for
        // example, after a create tap left it at 1, a back press makes it 2 and skips the ad path.
        MyApplication.backPressCount += 1;

        if (MyApplication.backPressCount == 1) {

            if (MyApplication.adShownCount <= MyApplication.maxAdCount) {
                MyApplication.adShownCount += 1;
                AdWaitingActivity.showWaitingAndAd(MainActivity.this);
                Timer timer = new Timer();
                // Polls the ad state and opens the exit screen once the ad allows it
                timer.scheduleAtFixedRate(new TimerTask() {

                    // Runs on the Timer thread every 5 ms. It waits while the ad is shown but
                    // unfinished; otherwise it clears both flags and cancels the timer before
                    // opening Exit_App, so the exit screen opens once.
                    public void run() {
                        if (AdWaitingActivity.adShown) {
                            if (!AdWaitingActivity.adFinished) {


                                Log.d("AAA", String.valueOf(AdWaitingActivity.adFinished));
                            } else {
                                Log.d("AAA", String.valueOf(AdWaitingActivity.adFinished));
                                AdWaitingActivity.adFinished = false;
                                AdWaitingActivity.adShown = false;
                                timer.cancel();
                                MainActivity.this.startActivity(new Intent(MainActivity.this, Exit_App.class));

                            }
                        } else {
                            AdWaitingActivity.adFinished = false;
                            AdWaitingActivity.adShown = false;
                            timer.cancel();
                            MainActivity.this.startActivity(new Intent(MainActivity.this, Exit_App.class));
                        }
                    }
                }, 0L, 5L);
                MyApplication.backPressCount = 1;
                return;
            } else {

                MainActivity.this.startActivity(new Intent(MainActivity.this, Exit_App.class));
            }
        } else {
            // Reaching resetCount opens the exit screen and rearms the counter for the ad path on
            // the next press.
            if (MyApplication.backPressCount == MyApplication.resetCount) {
                startActivity(new Intent(this, Exit_App.class));
                MyApplication.backPressCount = 0;
                return;

            } else {
                MainActivity.this.startActivity(new Intent(MainActivity.this, Exit_App.class));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
