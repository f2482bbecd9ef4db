package d.g.a.b.g.a;

import android.os.RemoteException;

/**
 * Stand-in for the ad SDK's native loader builder (shrunk name): it keeps the ad listener, which
 * the loader tells that nothing filled.
 */
public class xj2 {
    /** The ad listener set by C1. */
    public mi2 b;

    /** Adds the native ad callback; never called, as no ad is ever served. */
    public void F1(i5 callback) throws RemoteException {
    }

    /** Sets the ad listener. */
    public void C1(mi2 listener) throws RemoteException {
        b = listener;
    }

    /** Builds the loader, given to d_2. */
    public xj2 C2() throws RemoteException {
        return this;
    }
}
