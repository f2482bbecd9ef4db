package d.g.a.b.a.u;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the ad SDK's native ad types (shrunk name): only the image is used.
 */
public class b {
    /** A native ad image. */
    public abstract static class b_2 {
        public abstract Drawable a();
    }
}
