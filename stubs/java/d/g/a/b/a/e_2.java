package d.g.a.b.a;

/**
 * Stand-in for the ad SDK's ad request (shrunk name): it carries nothing.
 */
public class e_2 {
    /** The request builder. */
    public static class a {
        public e_2 a() {
            return new e_2();
        }
    }
}
