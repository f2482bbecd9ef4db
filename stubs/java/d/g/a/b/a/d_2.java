package d.g.a.b.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import d.g.a.b.g.a.xj2;

/**
 * Stand-in for the ad SDK's native ad loader (shrunk name): never fills.
 */
public class d_2 {
    private final xj2 loader;

    public d_2(Context context, xj2 loader) {
        this.loader = loader;
    }

    /** Loads: no ad ever comes, so the set listener hears p(3) (no fill) later on the main looper. */
    public void a(e_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (loader.b != null) {
                loader.b.a.p(3);
            }
        });
    }
}
