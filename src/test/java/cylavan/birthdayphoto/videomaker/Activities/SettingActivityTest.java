/*
 * Drives the settings screen and checks where each row sends the user. Every click's intent is
 * read off the shadow activity in the order the clicks happened, first with the network up and
 * then with no active network, when the privacy row must show only a toast.
 */
package cylavan.birthdayphoto.videomaker.Activities;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Test
    public void versionLinksShareAndPrivacyOnlineAndOffline() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ShadowActivity screen = shadowOf(settings);
        // Both the update and the rate rows must open this same store page, and the shared text
        // must end with it.
        String store = "https://play.google.com/store/apps/details?id=cylavan.birthdayphoto.videomaker";
        assertEquals("Version : 1.15", settings.versionText.getText().toString());
        settings.checkUpdateLayout.performClick();
        assertEquals(store, screen.getNextStartedActivity().getDataString());
        settings.rateLayout.performClick();
        assertEquals(store, screen.getNextStartedActivity().getDataString());
        settings.shareLayout.performClick();
        // The share click starts a chooser, so the text intent sits inside it as EXTRA_INTENT.
        Intent share = screen.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(store));
        settings.privacyLayout.performClick();
        Intent privacy = screen.getNextStartedActivity();
        assertEquals("https://privacypolicy.example/", privacy.getDataString());
        // Masking with the flag checks that NEW_TASK is set whatever other flags the intent
        // carries.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, privacy.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // Offline: only the toast
        shadowOf((ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        settings.privacyLayout.performClick();
        // Each earlier click's intent was already taken off the queue, so null here proves the
        // offline click started nothing.
        assertNull(screen.getNextStartedActivity());
        assertEquals("Please Check Your Internet Connection And Try Again.", ShadowToast.getTextOfLatestToast());
    }
}
