package app.ffmpeg;

/**
 * ffmpeg binary architecture
 *
 * Used to determine the device architecture and also whether the ffmpeg binary
 * in the unpacking directory is valid.
 */
public enum FfmpegArch {
    x86("0dd4dbad305ff197a1ea9e6158bd2081d229e70e"),
    ARMv7("871888959ba2f063e18f56272d0d98ae01938ceb"),
    /**
     * NONE has a null checksum, and equalsIgnoreCase(null) is false, so no file can ever match
     * NONE.
     */
    NONE(null);

    public String mChecksum;
    FfmpegArch(String checksum) {
        this.mChecksum = checksum;
    }
}
