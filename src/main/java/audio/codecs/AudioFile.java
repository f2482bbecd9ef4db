/*
 * A static factory. create lowercases the text after the last dot, finds the first provider that
 * lists it, builds a new codec and runs its read. The private constructor means the class is never
 * instantiated.
 */
package audio.codecs;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Opens a song through the codec provider that takes its extension.
 */
public final class AudioFile {
    /**
     * Told the fraction read so far (0 to 1); returning false stops the reading.
     */
    public interface ProgressListener {
        boolean reportProgress(double fraction);
    }

    /**
     * Asked in order; the first that names the extension reads the file.
     */
    public static final AudioCodec.CodecProvider[] PROVIDERS = {new AudioCodecProvider()};

    private AudioFile() {
    }

    /**
     * Reads file's frames. Returns null when no provider takes the extension or the listener
     * stopped the reading; a file that does not parse throws IOException.
     */
    public static AudioCodec create(File file, ProgressListener listener) throws IOException {
        String name = file.getName();
        // With no dot, lastIndexOf gives -1 and the whole name becomes the extension; "Song.M4A"
        // gives "m4a".
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        for (AudioCodec.CodecProvider provider : PROVIDERS) {
            for (String known : provider.getExtensions()) {
                if (known.equals(extension)) {
                    AudioCodec codec = provider.createCodec();
                    // Only the first matching provider is tried; a stopped read returns null
                    // rather than a half-filled codec.
                    return codec.read(file, listener) ? codec : null;
                }
            }
        }
        return null;
    }
}
