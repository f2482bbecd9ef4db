/*
 * Subclasses fill the protected fields in read, and the getters expose them afterwards.
 * getDuration derives seconds from the frame count, samplesPerFrame and sampleRate, so it needs a
 * successful read first, since frameSizes is null before one. CodecProvider lets AudioFile choose
 * a codec and build a fresh one for each file.
 */
package audio.codecs;

import java.io.File;
import java.io.IOException;

/**
 * The frame table of one song: the size of each compressed frame, and the format the frames
 * are in. A codec reads one file; AudioFile picks the codec by the file's extension.
 */
public abstract class AudioCodec {
    /**
     * Names the extensions a codec reads and makes a new codec for each file.
     */
    public interface CodecProvider {
        String[] getExtensions();

        AudioCodec createCodec();
    }

    protected int[] frameSizes;
    protected int sampleRate;
    protected int channels;
    /**
     * 1024 samples per frame is used unless a codec sets another value.
     */
    protected int samplesPerFrame = 1024;

    /**
     * Reads the frame table of file, telling listener the fraction done. Returns false when the
     * listener asked to stop.
     */
    public abstract boolean read(File file, AudioFile.ProgressListener listener) throws IOException;

    /**
     * Bytes of each frame; a louder frame takes more bytes, so this stands for its level.
     */
    public int[] getFrameSizes() {
        return frameSizes;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    /**
     * Length in seconds; for example 130 frames of 1024 samples at 44100 Hz give about 3.02 s.
     */
    public double getDuration() {
        // The arithmetic is in double, so a sampleRate of 0 gives Infinity (or NaN with no frames)
        // rather than an exception.
        return frameSizes.length * (double) samplesPerFrame / sampleRate;
    }
}
