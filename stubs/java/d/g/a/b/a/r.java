package d.g.a.b.a;

/**
 * Stand-in for the ad SDK's native ad video controller (shrunk name): it has no video.
 */
public class r {
    /** The lock b is read under. */
    public final Object a_4 = new Object();
    /** The video player; null, as there is no video. */
    public Object b;

    /** Sets the video callbacks; with no video they never run. */
    public void a(a callbacks) {
    }

    /** The video callbacks. */
    public abstract static class a {
        public void a() {
        }
    }
}
