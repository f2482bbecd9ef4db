package d.g.a.b.g.a;

import android.content.Context;

/**
 * Stand-in for the ad SDK's native loader builder task (shrunk name): b gives a new xj2.
 */
public class lj2 {
    public lj2(cj2 builder, Context context, String adUnitId, fb options) {
    }

    public Object b(Context context, boolean remote) {
        return new xj2();
    }
}
