/*
 * Maps the device's primary ABI string to an FfmpegArch by prefix, checking x86 first, then arm,
 * and falling back to NONE.
 */
package app.ffmpeg;

import android.os.Build;

public class CpuArchHelper {
    /**
     * The ffmpeg build this device runs, from its ABI.
     */
    public static FfmpegArch getCpuArch() {
        String abi = Build.CPU_ABI;
        if (abi.startsWith("x86")) {
            return FfmpegArch.x86;
        }
        // Both armeabi-v7a and arm64-v8a start with "arm", so both map to ARMv7.
        if (abi.startsWith("arm")) {
            return FfmpegArch.ARMv7;
        }
        return FfmpegArch.NONE;
    }
}
