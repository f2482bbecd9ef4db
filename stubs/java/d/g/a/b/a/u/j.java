package d.g.a.b.a.u;

import d.g.a.b.a.r;

/**
 * Stand-in for the ad SDK's native ad (shrunk name). The stand-in never makes one.
 */
public class j {
    /** The price. */
    public String a() {
        return null;
    }

    /** The store. */
    public String b() {
        return null;
    }

    /** The video controller. */
    public r c() {
        return new r();
    }

    /** Hears a loaded native ad. */
    public interface a {
        void c(j nativeAd);
    }
}
