/*
 * The interface has one method, so a lambda can implement it.
 */
package app.state;

/**
 * Receives the progress of the video being made, from 0 to 100.
 */
public interface ProgressListener {
    void onProgress(float progress);
}
