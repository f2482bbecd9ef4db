package d.g.a.b.g.a;

import android.os.RemoteException;

/**
 * Stand-in for the ad SDK's interstitial service (shrunk name): no ad is ever loaded.
 */
public class fk2 {
    /** Whether an ad is loaded: never. */
    public boolean d0() throws RemoteException {
        return false;
    }
}
