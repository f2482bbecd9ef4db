package d.g.a.b.g.a;

/**
 * Stand-in for the ad SDK's adapter options (shrunk name): they hold nothing.
 */
public class fb {
}
