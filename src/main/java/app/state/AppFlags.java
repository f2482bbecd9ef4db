/*
 * Global mutable flag, false by default, and counter, zero by default.
 */
package app.state;

public class AppFlags {
    public static boolean enabled = false;
    public static int counter;
}
