/*
 * Fills a RelativeLayout with a UnifiedNativeAdView. loadNativeAd() builds a request object for
 * MyApplication.nativeAdUnitId, registers an inner callback whose c() builds the ad view, and
 * registers a c_2 whose p(int) is empty. It then creates a d_2 from that request and calls a() on
 * it. The view is built only inside c(), from the ad that c() receives. A RemoteException from
 * either registration is logged, and the method carries on.
 */
package app.video;

import android.app.Activity;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import d.g.a.b.a.r;
import d.g.a.b.a.u.b;
import d.g.a.b.g.a.cj2;
import d.g.a.b.g.a.fb;
import d.g.a.b.g.a.i5;
import d.g.a.b.g.a.lj2;
import d.g.a.b.g.a.mi2;
import d.g.a.b.g.a.pj2;
import d.g.a.b.g.a.xj2;
import d.g.a.b.g.a.y4;

import java.util.List;
import java.util.Objects;

import cylavan.birthdayphoto.videomaker.Application.MyApplication;
import cylavan.birthdayphoto.videomaker.R;

public class NativeAdLoader extends Activity {
    public static void loadNativeAd(final Activity activity, final RelativeLayout nativeAdBannerLayout) {
        String adUnitId = MyApplication.nativeAdUnitId;
        // Throws a NullPointerException for a null activity before any request object is built.
        Objects.requireNonNull(activity, "context cannot be null");
        cj2 adsBuilder = pj2.j.b;
        fb adOptions = new fb();
        // The result of b(activity, false) is cast to xj2, the type on which the later F1, C1 and
        // C2 calls are made.
        xj2 adsRequest = (xj2) new lj2(adsBuilder, activity, adUnitId, adOptions).b(activity, false);

        d.g.a.b.a.u.j.a nativeCallback = new d.g.a.b.a.u.j.a() {
            @Override
            public void c(d.g.a.b.a.u.j nativeAd) {
                // Runs for each ad passed to c(). nativeAd is cast to y4 below, so it must be a
                // y4.
                LayoutInflater inflater = activity.getLayoutInflater();

                String headline;
                String body;
                String action;

                // Inflated without a parent. The layout's root must be a UnifiedNativeAdView and
                // must contain every id that is looked up below.
                UnifiedNativeAdView unifiedAdView1 = (UnifiedNativeAdView) inflater.inflate(R.layout.google_native, null);
                r videoController = nativeAd.c();

                videoController.a(new NativeAdCallback());
                MediaView adMediaView = (MediaView) unifiedAdView1.findViewById(R.id.ad_media);
                ImageView adImageView = (ImageView) unifiedAdView1.findViewById(R.id.ad_image);

                boolean videoStarted;
                // The controller's b field is read under its a_4 lock. Non-null attaches the
                // MediaView; null falls back to the ImageView. The unused view is set GONE so it
                // takes no space.
                synchronized (videoController.a_4) {
                    videoStarted = videoController.b != null;
                }
                if (videoStarted) {
                    unifiedAdView1.setMediaView(adMediaView);
                    adImageView.setVisibility(View.GONE);
                } else {
                    unifiedAdView1.setImageView(adImageView);
                    adMediaView.setVisibility(View.GONE);
                    List<b.b_2> images = ((y4) nativeAd).b;
                    // An empty image list, or an exception from a(), is swallowed and leaves the
                    // ImageView as it was inflated.
                    try {
                        adImageView.setImageDrawable(images.get(0).a());
                    } catch (Exception ignored) {
                    }
                }

                unifiedAdView1.setHeadlineView(unifiedAdView1.findViewById(R.id.ad_headline));
                unifiedAdView1.setBodyView(unifiedAdView1.findViewById(R.id.ad_body));
                unifiedAdView1.setCallToActionView(unifiedAdView1.findViewById(R.id.ad_call_to_action));
                unifiedAdView1.setIconView(unifiedAdView1.findViewById(R.id.ad_app_icon));
                unifiedAdView1.setPriceView(unifiedAdView1.findViewById(R.id.ad_price));
                unifiedAdView1.setStoreView(unifiedAdView1.findViewById(R.id.ad_store));

                TextView headlineView = (TextView) unifiedAdView1.getHeadlineView();
                y4 unifiedAd = (y4) nativeAd;

                // Headline, body and call-to-action each come from unifiedAd.a_4. A
                // RemoteException is passed to M2 and that view gets null text, so one failed
                // field still lets the others fill.
                try {
                    headline = unifiedAd.a_4.d();
                } catch (RemoteException ignored) {
                    d.g.a.b.b.a.M2("", ignored);
                    headline = null;
                }
                headlineView.setText(headline);
                TextView bodyView = (TextView) unifiedAdView1.getBodyView();
                try {
                    body = unifiedAd.a_4.e();
                } catch (RemoteException ignored) {
                    d.g.a.b.b.a.M2("", ignored);
                    body = null;
                }
                bodyView.setText(body);
                Button callToActionView = (Button) unifiedAdView1.getCallToActionView();
                try {
                    action = unifiedAd.a_4.f();
                } catch (RemoteException ignored) {
                    d.g.a.b.b.a.M2("", ignored);
                    action = null;
                }
                callToActionView.setText(action);

                // The icon uses GONE, which removes its space. Price and store below use
                // INVISIBLE, which keeps their space, so the remaining views do not shift.
                if (unifiedAd.c == null) {
                    unifiedAdView1.getIconView().setVisibility(View.GONE);
                } else {
                    ((ImageView) unifiedAdView1.getIconView()).setImageDrawable(unifiedAd.c.b_3);
                    unifiedAdView1.getIconView().setVisibility(View.VISIBLE);
                }

                if (nativeAd.a() == null) {
                    unifiedAdView1.getPriceView().setVisibility(View.INVISIBLE);
                } else {
                    unifiedAdView1.getPriceView().setVisibility(View.VISIBLE);
                    ((TextView) unifiedAdView1.getPriceView()).setText(nativeAd.a());
                }

                if (nativeAd.b() == null) {
                    unifiedAdView1.getStoreView().setVisibility(View.INVISIBLE);
                } else {
                    unifiedAdView1.getStoreView().setVisibility(View.VISIBLE);
                    ((TextView) unifiedAdView1.getStoreView()).setText(nativeAd.b());
                }

                // Called only after every asset view has been registered and filled.
                unifiedAdView1.setNativeAd(nativeAd);
                // Clearing first means the container holds only the newest ad. A later call to c()
                // replaces the earlier view instead of stacking on it.
                nativeAdBannerLayout.removeAllViews();
                nativeAdBannerLayout.addView(unifiedAdView1);
            }
        };

        // A RemoteException here is only logged through R2, and the method goes on without this
        // callback registered.
        try {
            adsRequest.F1(new i5(nativeCallback));
        } catch (RemoteException e) {
            d.g.a.b.b.a.R2("Failed to add google native ad listener", e);
        }

        // The only override, p(int), is empty, so anything routed to it leaves
        // nativeAdBannerLayout untouched.
        d.g.a.b.a.c_2 adListener = new d.g.a.b.a.c_2() {
            @Override
            public void p(int errorCode) {
            }
        };
        try {
            adsRequest.C1(new mi2(adListener));
        } catch (RemoteException e) {
            d.g.a.b.b.a.R2("Failed to set AdListener.", e);
        }
        d.g.a.b.a.d_2 adLoader = null;
        try {
            // Built from adsRequest only after both registrations above, so the d_2 comes from the
            // configured request.
            adLoader = new d.g.a.b.a.d_2(activity, adsRequest.C2());
        } catch (RemoteException e) {
            d.g.a.b.b.a.M2("Failed to build AdLoader.", e);
        }

        adLoader.a(new d.g.a.b.a.e_2.a().a());
    }
}
