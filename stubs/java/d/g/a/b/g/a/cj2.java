package d.g.a.b.g.a;

/**
 * Stand-in for the ad SDK's client builder (shrunk name): it holds nothing.
 */
public class cj2 {
}
