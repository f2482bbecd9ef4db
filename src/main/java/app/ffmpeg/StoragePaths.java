package app.ffmpeg;

import android.os.Environment;

import java.io.File;

public class StoragePaths {

    public static final File rootDir;
    public static final File animVideoDir;
    public static final File audioDir;
    public static final File videoDir;

    static {
        // Create the app folder at the root of the sd card, if it doesn't exist yet.
        // A leading "/" in the child name still resolves under the parent directory.
        rootDir = new File(Environment.getExternalStorageDirectory(), "/MiniMovie");
        animVideoDir = new File(rootDir, "/.temp/anim_video");
        audioDir = new File(rootDir, "/.temp/audio");
        videoDir = new File(rootDir, "/.temp/video");

        // mkdirs also creates missing parents, so the order of these calls does not matter.
        // Failures are ignored.
        if (!rootDir.exists()) rootDir.mkdirs();
        if (!audioDir.exists()) audioDir.mkdirs();
        if (!videoDir.exists()) videoDir.mkdirs();
        if (!animVideoDir.exists()) animVideoDir.mkdirs();
    }


}
