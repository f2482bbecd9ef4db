package d.g.a.b.g.a;

/**
 * Stand-in for the ad SDK's client registry (shrunk name): j.b is the client builder.
 */
public class pj2 {
    public static final pj2 j = new pj2();
    public final cj2 b = new cj2();
}
