package d.g.a.b.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad SDK's banner view (shrunk name): never fills, it stays empty.
 */
public class h_2 extends FrameLayout {
    private c_2 adListener;

    public h_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(f_2 adSize) {
    }

    public void setAdListener(c_2 adListener) {
        this.adListener = adListener;
    }

    /** Loads: no ad ever comes, so the listener hears p(3) (no fill) later on the main looper. */
    public void a(e_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.p(3);
            }
        });
    }
}
