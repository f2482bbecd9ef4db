/*
 * Tests the home screen: its buttons and back presses under the ad cycle kept in MyApplication's
 * static counters, the first-launch device registration over HTTP with the choice between native
 * and banner ads, and the storage permission dialogs. Many results come from timer or task
 * threads, so waitFor idles the main looper and polls until a value appears, and opened reads the
 * next started screen that way.
 */
package cylavan.birthdayphoto.videomaker;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import app.ui.AdWaitingActivity;
import cylavan.birthdayphoto.videomaker.Activities.ImageSelection_1;
import cylavan.birthdayphoto.videomaker.Activities.SettingActivity;
import cylavan.birthdayphoto.videomaker.Application.MyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** Polls, idling the main looper, until the value is there (work of timer and task threads). */
    static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        // 500 rounds of an idle and a 10 ms sleep give background work at least 5 s before the
        // test fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            // A false Boolean means not yet, like null.
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** The next screen the activity opened, maybe from a timer thread. */
    static String opened(ShadowActivity screen) throws InterruptedException {
        // Fails through waitFor if nothing starts in time, otherwise gives the started screen's
        // class name.
        return waitFor(screen::getNextStartedActivity).getComponent().getClassName();
    }

    @Test
    public void buttonsAndBackWithTheSharedAdCycle() throws Exception {
        // Both counters are static and shared across tests, so they start from zero here.
        MyApplication.backPressCount = 0;
        MyApplication.adShownCount = 0;
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity screen = shadowOf(home);
        // First back: the ad cycle's waiting dialog, no ad ready, so the timer opens Exit_App
        home.onBackPressed();
        assertEquals(Exit_App.class.getName(), opened(screen));
        // The waiting dialog must be gone once Exit_App has been opened.
        assertFalse(AdWaitingActivity.waitingDialog.isShowing());
        home.createButton.performClick();
        // Create opens the photo picker for a birthday video.
        Intent create = waitFor(screen::getNextStartedActivity);
        assertEquals(ImageSelection_1.class.getName(), create.getComponent().getClassName());
        assertEquals("birth", create.getStringExtra("type"));
        // The third press reaches resetCount: Exit_App at once and the cycle starts again
        home.onBackPressed();
        assertEquals(Exit_App.class.getName(), opened(screen));
        // Reaching the reset puts the back-press count back to zero.
        assertEquals(0, MyApplication.backPressCount);
        home.albumButton.performClick();
        assertEquals(Album_list.class.getName(), opened(screen));
        home.settingButton.performClick();
        assertEquals(SettingActivity.class.getName(), opened(screen));
        home.rateButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=cylavan.birthdayphoto.videomaker",
                waitFor(screen::getNextStartedActivity).getDataString());
    }

    @Test
    public void launchesAlternateNativeAndBannerAndRegisterTheDevice() throws Exception {
        // The server thread adds requests while the test reads them, so the list must be safe
        // across threads.
        List<String> asked = new CopyOnWriteArrayList<>();
        // Port 0 lets the system choose a free loopback port.
        HttpServer proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        proxy.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().toString());
            // Every path is answered with 200 and the two-byte body ok.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes());
            exchange.close();
        });
        proxy.start();
        // The previous proxy settings are kept so they can be set back afterwards.
        String host = System.getProperty("http.proxyHost"), port = System.getProperty("http.proxyPort");
        // Pointing the JVM's HTTP proxy at the local server catches the plain-HTTP registration
        // request without leaving the machine.
        System.setProperty("http.proxyHost", proxy.getAddress().getHostString());
        System.setProperty("http.proxyPort", String.valueOf(proxy.getAddress().getPort()));
        try {
            MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The int stored under appId counts launches, so 1 means the first launch's work is
            // done.
            waitFor(() -> first.prefs.getInt(first.appId, 0) == 1);
            // The first request must be the registration, carrying the device id and the app id.
            assertEquals("http://push.example/GCM/gcm.php?&regID=" + first.deviceId + "&app_id=" + first.appId, asked.get(0));
            // The first launch shows the native ad frame and builds no banner.
            assertEquals(View.VISIBLE, first.findViewById(R.id.ads_frame).getVisibility());
            assertNull(first.bannerView);
            MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The second launch takes the other branch: a banner view becomes the banner layout's
            // first child.
            waitFor(() -> second.prefs.getInt(second.appId, 0) == 2);
            assertSame(second.bannerView, second.bannerLayout.getChildAt(0));
            assertEquals(View.VISIBLE, second.bannerLayout.getVisibility());
            // ads_banner is stored as 0 after the banner launch.
            assertEquals(0, second.prefs.getInt("ads_banner", -1));
        } finally {
            // The proxy properties are put back and the server stopped even when an assertion
            // fails.
            System.setProperty("http.proxyHost", host);
            System.setProperty("http.proxyPort", port);
            proxy.stop(0);
        }
    }

    @Test
    public void deniedStorageWithRationaleAsksAgainOnRetry() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Creating home requests storage at once; this request is kept to tell later ones apart.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(11111, asked.requestCode);
        String write = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Without rationale a denial shows nothing
        home.onRequestPermissionsResult(11111, new String[]{write}, new int[]{-1});
        assertNull(ShadowDialog.getLatestDialog());
        // Once a rationale should be shown, a denial brings up a dialog.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(write, true);
        home.onRequestPermissionsResult(11111, new String[]{write}, new int[]{-1});
        Dialog sure = ShadowDialog.getLatestDialog();
        ((AlertDialog) sure).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // After the negative answer the dialog closes and no new request is made.
        ShadowLooper.idleMainLooper();
        assertFalse(sure.isShowing());
        assertSame(asked, shadowOf(home).getLastRequestedPermission());
        // Denying again brings the dialog back, and its positive answer requests the permission
        // anew.
        home.onRequestPermissionsResult(11111, new String[]{write}, new int[]{-1});
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(retry.isShowing());
        // A different request object proves the retry asked the system again.
        assertNotSame(asked, shadowOf(home).getLastRequestedPermission());
    }
}
