package d.g.a.b.g.a;

import android.graphics.drawable.Drawable;
import android.os.RemoteException;

import d.g.a.b.a.u.b;
import d.g.a.b.a.u.j;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad SDK's unified native ad (shrunk name). The stand-in never makes one.
 */
public class y4 extends j {
    /** The ad's texts. */
    public final Texts a_4 = new Texts();
    /** The images. */
    public final List<b.b_2> b = new ArrayList<>();
    /** The icon, null when none. */
    public Icon c;

    public static class Texts {
        /** The headline. */
        public String d() throws RemoteException {
            return null;
        }

        /** The body. */
        public String e() throws RemoteException {
            return null;
        }

        /** The call to action. */
        public String f() throws RemoteException {
            return null;
        }
    }

    public static class Icon {
        public Drawable b_3;
    }
}
