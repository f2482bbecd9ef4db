/*
 * Checks the ffmpeg file helpers and the install task under Robolectric: a SHA-1 digest, a
 * recursive delete that counts the bytes it frees, and an install that overwrites a binary whose
 * checksum the arch does not list but keeps one that matches. The second test writes into the
 * app's real ffmpeg path and changes the shared x86 checksum for a while, restoring it in a
 * finally block so other tests see the original value.
 */
package app.ffmpeg;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FfmpegInstallTaskTest {
    @Test
    public void sha1AndRecursiveDelete() throws Exception {
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d",
                FileUtils.computeSha1(new ByteArrayInputStream("abc".getBytes(StandardCharsets.US_ASCII))));
        File top = Files.createTempDirectory("tree").toFile();
        File inner = new File(top, "a/b");
        assertTrue(inner.mkdirs());
        Files.write(new File(inner, "f.txt").toPath(), new byte[10]);
        // deletedBytes is a static running total, so the test compares the change across the call
        // rather than an absolute value; at least 10 because the tree holds one 10-byte file.
        long before = FileUtils.deletedBytes;
        assertTrue(FileUtils.deleteRecursive(top));
        assertFalse(top.exists());
        assertTrue(FileUtils.deletedBytes - before >= 10);
        // A null root is expected to give false rather than throw.
        assertFalse(FileUtils.deleteRecursive(null));
    }

    @Test
    public void unknownBinaryIsReplacedFromAssetsAndKnownOneKept() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File installed = new File(FileUtils.getFfmpegPath(context));
        Files.write(installed.toPath(), "unknown".getBytes(StandardCharsets.US_ASCII));
        // The installed file's checksum matches no listed build, so the task is expected to copy
        // the x86 asset over it.
        assertTrue(new FfmpegInstallTask(context, "x86", null).doInBackground());
        byte[] asset;
        try (InputStream in = context.getAssets().open("x86/ffmpeg")) {
            asset = in.readAllBytes();
        }
        assertArrayEquals(asset, Files.readAllBytes(installed.toPath()));
        assertTrue(installed.canExecute());

        byte[] known = "known build".getBytes(StandardCharsets.US_ASCII);
        Files.write(installed.toPath(), known);
        String saved = FfmpegArch.x86.mChecksum;
        // Setting the arch's checksum to the file's SHA-1 makes the current content a listed
        // build, which the second run must leave untouched.
        FfmpegArch.x86.mChecksum = FileUtils.computeSha1(new ByteArrayInputStream(known));
        try {
            assertTrue(new FfmpegInstallTask(context, "x86", null).doInBackground());
            assertArrayEquals(known, Files.readAllBytes(installed.toPath()));
        } finally {
            FfmpegArch.x86.mChecksum = saved;
        }
    }
}
