package d.g.a.b.g.a;

import d.g.a.b.a.c_2;

/**
 * Stand-in for the ad SDK's ad listener wrapper (shrunk name).
 */
public class mi2 {
    public final c_2 a;

    public mi2(c_2 listener) {
        a = listener;
    }
}
