/*
 * Overrides a() from r.a with an empty body, so calls to it do nothing.
 */
package app.video;

import d.g.a.b.a.r;

public final class NativeAdCallback extends r.a {
    @Override // d.g.a.b.a.r.a
    public void a() {
    }
}
