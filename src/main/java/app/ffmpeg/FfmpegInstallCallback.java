package app.ffmpeg;

/**
 * Handed to FfmpegInstallTask; the task only checks that one is given before it logs the result.
 */
public interface FfmpegInstallCallback {
}
