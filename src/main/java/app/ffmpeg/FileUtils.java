/*
 * Builds storage paths, hashes streams and clears temporary files. The static fields resolve
 * folders under external storage when the class loads, and the two static blocks create tempDir
 * and tempVideoDir at that point. getFfmpegPath names the binary in the app's private files dir,
 * and computeSha1 turns a stream into lowercase hex. deleteTempFilesAsync hands each temp entry to
 * deleteRecursive on its own thread, and all of them add to deletedBytes.
 */
package app.ffmpeg;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;

@SuppressWarnings("deprecation")
public class FileUtils {
    public static File externalStorage = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
    public static File appDir = new File(externalStorage, "BirthdayPhotoVideoMaker");
    public static final File tempDir = new File(appDir,".temp");
    static {if (!tempDir.exists())tempDir.mkdirs();}
    public static final File tempAudioDir = new File(appDir,".temp_audio");
    /**
     * Because this sits inside tempDir, deleteTempFilesAsync removes it and its contents too.
     */
    public static final File tempVideoDir = new File(tempDir,".temp_vid");
    static {if (!tempVideoDir.exists())tempVideoDir.mkdirs();}
    public static final File frameFile = new File(appDir,".frame.png");

    /**
     * Only ever grows; nothing here resets it.
     */
    public static long deletedBytes = 0;

    /** Compute the SHA-1 checksum on the input stream. */
    public static String computeSha1(InputStream is) {
        // Stays null if SHA1 is unavailable or a read fails, so callers get null instead of an
        // exception.
        String digest = null;

        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            int read;
            byte[] buf = new byte[4096];
            while ((read = is.read(buf)) != -1) {
                md.update(buf, 0, read);
            }

            Formatter formatter = new Formatter();
            for (byte b : md.digest()) {
                // %02x keeps the leading zero, so byte 0x0A becomes 0a and the 20-byte digest
                // gives 40 characters.
                formatter.format("%02x", b);
            }
            digest = formatter.toString();
        } catch (NoSuchAlgorithmException accme) {
        } catch (IOException accme) {
        } finally {
            try {
                // The caller's stream is closed in every case, even after a read error.
                is.close();
            } catch (IOException e) {
                /* ignore */
            }
        }

        return digest;
    }

    /** Return the ffmpeg path related to the unpacking directory. */
    public static String getFfmpegPath(final Context context) {
        StringBuilder builder = new StringBuilder();
        // The install task writes the binary into this same folder, so the path names the
        // extracted file.
        builder.append(context.getFilesDir().getAbsolutePath());
        builder.append(File.separator);
        builder.append("ffmpeg");
        Log.e("createVideo", "getFFmpeg--" + builder.toString());
        return builder.toString();
    }

    /**
     * Deletes depth-first, because File.delete fails on a non-empty directory. Returns true only
     * if this entry itself was deleted, and false for null or missing input.
     */
    public static boolean deleteRecursive(File directory) {

        boolean success = false;
        if (directory == null)
            return false;

        if (directory.exists()) {
            if (directory.isDirectory()) {
                File[] files = directory.listFiles();

                if (files != null && files.length > 0) {
                    for (File child : files) {
                        deleteRecursive(child);
                    }
                }
            }
            // Each entry is counted once, here; the async deletes run on several threads.
            synchronized (FileUtils.class) {
                deletedBytes += directory.length();
            }
            success = directory.delete();
        }
        return success;
    }

    public static void deleteTempFilesAsync(){
        // listFiles gives null if tempDir is missing or unreadable, and then nothing is deleted.
        File[] children = tempDir.listFiles();
        if(children == null)return;
        for (final File f : children) {
            // The method returns without waiting for these threads, so deletedBytes can still grow
            // afterwards.
            new Thread(){
                @Override
                public void run() {
                    deleteRecursive(f);
                }
            }.start();

        }

    }
}
