package d.g.a.b.g.a;

import d.g.a.b.a.u.j;

/**
 * Stand-in for the ad SDK's native ad callback wrapper (shrunk name): never called.
 */
public class i5 {
    public i5(j.a callback) {
    }
}
