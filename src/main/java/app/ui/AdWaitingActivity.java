/*
 * Shows a waiting dialog, then asks the static interstitialAd, through a_4.e, whether d0 holds. If
 * it does, e runs after 600 ms and a listener is set. Otherwise the dialog goes at once and loadAd
 * runs. All state is static, so every caller shares one dialog, one l and both flags.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import d.g.a.b.a.c_2;
import d.g.a.b.a.e_2;
import d.g.a.b.a.l;
import d.g.a.b.g.a.fk2;

import cylavan.birthdayphoto.videomaker.Application.MyApplication;
import cylavan.birthdayphoto.videomaker.R;

public class AdWaitingActivity extends Activity {
    /**
     * Replaced on each call; later dismissals check it for null and isShowing first.
     */
    public static Dialog waitingDialog;
    public static boolean adFinished;
    public static boolean adShown;
    public static l interstitialAd;

    public static void showWaitingAndAd(final AppCompatActivity activity){
        waitingDialog = new Dialog(activity,R.style.TransparentBackground);
        waitingDialog.setContentView(R.layout.waiting_dilog);
        waitingDialog.show();

        adShown = false;
        // ask the ad service whether an ad is ready
        boolean adLoaded = false;
        // With no interstitialAd, or a RemoteException from d0, adLoaded stays false and the else
        // branch runs.
        if (interstitialAd != null) {
            try {
                fk2 adService = interstitialAd.a_4.e;
                adLoaded = adService != null && adService.d0();
            } catch (RemoteException e) {
                d.g.a.b.b.a.V2("#007 Could not call remote method.", e);
            }
        }
        if (adLoaded) {
            //wait for ad and show it
            Handler handler = new Handler();
            // A Handler built with no arguments posts to the calling thread's Looper.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (waitingDialog != null && waitingDialog.isShowing()){
                        waitingDialog.dismiss();
                    }
                    // e runs only if the activity is still at least STARTED when the delay ends.
                    if (activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                        interstitialAd.e();
                    }

                }
            }, 600);
            adShown = true;
            adFinished = false;
            interstitialAd.b(new c_2() {
                @Override
                public void A() {

                }

                @Override
                public void p(int errorCode) {
                    if (waitingDialog != null && waitingDialog.isShowing()){
                        waitingDialog.dismiss();
                    }
                    adFinished = true;
                }

                @Override
                public void k() {
                    // loadAd replaces the static interstitialAd with a new l.
                    adFinished = true;
                    //load new ad
                    loadAd(activity);
                }
            });
        }
        else{
            // no ad to wait for: the caller moves on at once, so the dialog goes too
            waitingDialog.dismiss();
            //load ad
            loadAd(activity);
        }
    }

    public static void loadAd(Context activity){
        // Each call overwrites the previous object and its listener.
        interstitialAd = new l(activity);
        interstitialAd.c(MyApplication.interstitialAdUnitId);
        interstitialAd.a(new e_2.a().a());
        interstitialAd.b(new c_2() {
            @Override
            public void A() {

            }
        });
    }

}
