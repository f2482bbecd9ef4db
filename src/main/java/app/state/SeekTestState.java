/*
 * Static fields shared between the seek test and MediaPlayer callbacks: a fixed silent frame to
 * play, plus start and end timestamps. The timestamps are volatile so a write made on one thread
 * is seen by a reader on another without locking.
 */
package app.state;

/**
 * Shared state of the seek test that SeekTestThread runs on its own thread.
 */
public class SeekTestState {
    /**
     * One silent MP3 frame: MPEG-1 Layer III, 128 kbit/s, 44100 Hz, mono, no padding, so
     * 144 * 128000 / 44100 = 417 bytes. All side information and main data are zero (no samples).
     */
    public static final byte[] silenceFrame = new byte[417];

    static {
        // Only the four header bytes are set here; the other 413 bytes keep the zeros they get
        // when the array is created.
        silenceFrame[0] = (byte) 0xFF;
        silenceFrame[1] = (byte) 0xFB;
        silenceFrame[2] = (byte) 0x90;
        silenceFrame[3] = (byte) 0xC0;
    }

    /**
     * Wall-clock ms when the test playback was first seen moving; 0 until then.
     */
    public static volatile long startTime;

    /**
     * Wall-clock ms when the test playback completed; 0 until then.
     */
    public static volatile long endTime;
}
