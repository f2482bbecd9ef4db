package d.g.a.b.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import d.g.a.b.g.a.fk2;

/**
 * Stand-in for the ad SDK's interstitial (shrunk name): never fills, never shows.
 */
public class l {
    /** The ad service behind it; a_4.e answers that no ad is loaded. */
    public final Service a_4 = new Service();
    private c_2 adListener;

    public l(Context context) {
    }

    /** Sets the ad unit id. */
    public void c(String adUnitId) {
    }

    /** Sets the listener. */
    public void b(c_2 adListener) {
        this.adListener = adListener;
    }

    /**
     * Loads: no ad ever comes, so the listener set by then hears p(3) (no fill) later on the main
     * looper.
     */
    public void a(e_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.p(3);
            }
        });
    }

    /** Shows the loaded ad: there never is one. */
    public void e() {
    }

    public static class Service {
        public final fk2 e = new fk2();
    }
}
