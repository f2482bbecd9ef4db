/*
 * Holds a shared log tag, the simple name of FfmpegManager.
 */
package app.ffmpeg;

public class Tags {
    public static String logTag = FfmpegManager.class.getSimpleName();
}
