package d.b.a.a;

/**
 * Stand-in for the ad SDK's precondition checks (shrunk name).
 */
public class a {
    /** Throws a NullPointerException with the message when the reference is null. */
    public static <T> T i(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }
}
