package common.text.format.helpers;

import android.util.Log;

/**
 * Small StringBuilder helpers shared by the screens.
 */
public class StringHelper {
    /**
     * A new builder that already holds the given text.
     */
    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    /**
     * Appends the value and logs the builder's text under the tag.
     */
    public static void appendAndLog(StringBuilder sb, boolean value, String tag) {
        sb.append(value);
        Log.d(tag, sb.toString());
    }
}
