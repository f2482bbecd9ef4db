package d.g.a.b.a;

/**
 * Stand-in for the ad SDK's ad listener (shrunk name). The stand-in never fills, so only p(int)
 * is ever called, by the loaders here.
 */
public abstract class c_2 {
    public void A() {
    }

    public void F() {
    }

    public void k() {
    }

    /** The load failed with this error code. */
    public void p(int errorCode) {
    }

    public void y() {
    }
}
