package d.g.a.b.a;

/**
 * Stand-in for the ad SDK's banner size (shrunk name).
 */
public class f_2 {
    /** The banner size MainActivity asks for. */
    public static final f_2 j = new f_2();
}
